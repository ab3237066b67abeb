/*
 * Exercises the offline screen on files that AppTest.openOffWith writes to NhacKaraoke. It covers
 * batch delete of ticked rows behind a confirm dialog, a tick kept on a row scrolled out of sight,
 * an entry whose deletion fails, the long-press menu's info and delete, and the storage permission
 * request. Only names ending in .mp3 become rows, and they are shown without the extension.
 */
package com.dralefen.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dralefen.slidelist.Off_Fragment;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

public class OfflineTest extends AppTest {
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Clicks the trash icon, accepts with the positive button, then idles so the work queued on
	 * the main looper runs before the asserts.
	 */
	private void confirmDelete() {
		main.findViewById(R.id.imgDel).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void tickedRowsAreDeletedAfterTheConfirmAndNoneTickedSaysSo() throws IOException {
		openOffWith("Bai Mot.mp3", "Bai Hai.mp3", "Bai Ba.mp3", "ghi chu.txt");
		// The row order is read from the list rather than assumed, and the row at index 1 is the
		// one left unticked.
		List<String> titles = column(list(), R.id.tvName);
		assertEquals(3, titles.size());
		ListView rows = list();
		// Ticking through the child views works here because all three rows fit on screen.
		for (int i = 0; i < rows.getChildCount(); i++) {
			String title = ((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString();
			if (!title.equals(titles.get(1)))
				((CheckBox) rows.getChildAt(i).findViewById(R.id.chkitem)).setChecked(true);
		}
		confirmDelete();
		assertEquals("Đã xóa 2 Bài Nhạc", ShadowToast.getTextOfLatestToast());
		// Only the unticked row remains; the folder keeps its file plus ghi chu.txt, hence 2
		// entries.
		assertEquals(titles.subList(1, 2), column(list(), R.id.tvName));
		assertEquals(2, folder.list().length);

		// A second confirm with nothing ticked gives the hint toast and removes no file.
		confirmDelete();
		assertEquals("Bạn hãy chọn ít nhất 1 bài nhạc để xóa", ShadowToast.getTextOfLatestToast());
		assertEquals(2, folder.list().length);
	}

	@Test
	public void aTickedRowScrolledOutOfSightIsTheOneDeletedAndTheBannerStaysOne() throws IOException {
		// Twenty names, Bai 10 to Bai 29, make the list longer than the screen, so row views get
		// reused.
		String[] names = new String[20];
		for (int i = 0; i < names.length; i++)
			names[i] = "Bai " + (10 + i) + ".mp3";
		openOffWith(names);
		ListView rows = list();
		String ticked = ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
		((CheckBox) rows.getChildAt(0).findViewById(R.id.chkitem)).setChecked(true);
		// After scrolling to the end, no visible box may show ticked, yet the row scrolled away
		// must be the one deleted, so the tick cannot live only in the reused views.
		rows.setSelection(names.length - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(rows.getFirstVisiblePosition() > 0);
		for (int i = 0; i < rows.getChildCount(); i++)
			assertFalse(((CheckBox) rows.getChildAt(i).findViewById(R.id.chkitem)).isChecked());
		confirmDelete();
		assertEquals("Đã xóa 1 Bài Nhạc", ShadowToast.getTextOfLatestToast());
		// ticked is the shown title without .mp3, so the extension is added back to find the file.
		assertFalse(new File(folder, ticked + ".mp3").exists());
		assertEquals(names.length - 1, folder.list().length);
		// Refreshing the list after a delete must not add another AdView to tvLayout; exactly one
		// is expected.
		ViewGroup layout = (ViewGroup) main.findViewById(R.id.tvLayout);
		int banners = 0;
		for (int i = 0; i < layout.getChildCount(); i++)
			banners += layout.getChildAt(i) instanceof AdView ? 1 : 0;
		assertEquals(1, banners);
	}

	@Test
	public void aTickedRowWhoseFileStaysIsNotCounted() throws IOException {
		// A directory named Album.mp3 with a file inside becomes a row named Album. Its row
		// survives the delete while the toast counts 1, so a ticked row whose file stays is not
		// counted.
		File album = new File(Environment.getExternalStorageDirectory(), "NhacKaraoke/Album.mp3");
		album.mkdirs();
		new File(album, "Bai Mot.mp3").createNewFile();
		openOffWith("Bai Hai.mp3");
		for (int i = 0; i < list().getChildCount(); i++)
			((CheckBox) list().getChildAt(i).findViewById(R.id.chkitem)).setChecked(true);
		confirmDelete();
		assertEquals("Đã xóa 1 Bài Nhạc", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("Album"), column(list(), R.id.tvName));
	}

	@Test
	public void contextMenuShowsAFilesNameSizeAndDateAndDeletesIt() throws IOException {
		openOffWith("Bai Mot.mp3");
		// The long press opens a menu dialog in which item 0 deletes and item 1 shows the file's
		// info.
		list().getChildAt(0).performLongClick();
		AlertDialog menu = latestDialog();
		assertEquals("Thông tin bài hát", menu.getListView().getAdapter().getItem(1).toString());
		menu.getListView().performItemClick(null, 1, 1);
		idle();
		// If no info dialog appears, the check below fails with the empty text as its message
		// instead of throwing a NullPointerException.
		String info = ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
		// The 1536 bytes from openOffWith divided by 1024 give 1.5, shown as "1.5 KB"; the date
		// follows and is not checked.
		assertTrue(info, info.startsWith("Tên bài nhạc: Bai Mot\n\nDung lượng: 1.5 KB\nNgày tải: "));

		list().getChildAt(0).performLongClick();
		latestDialog().getListView().performItemClick(null, 0, 0);
		idle();
		assertFalse(new File(folder, "Bai Mot.mp3").exists());
		assertEquals("Bài nhạc 'Bai Mot' đã được xóa thành công.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void withoutThePermissionTheScreenAsksAndListsOnlyOnceGranted() throws IOException {
		// The permission is denied before the screen opens, so the fragment must ask for it; the
		// request shows up as a started activity carrying the permission names.
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		openOffWith("Bai Mot.mp3");
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				nextActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
		assertNull(list().getAdapter());
		Off_Fragment off = (Off_Fragment) main.getFragmentManager().findFragmentById(R.id.content);
		String[] asked = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Request code 100 is handed in directly as the system's answer. A denial leaves the list
		// without an adapter, and a grant lists the file.
		off.onRequestPermissionsResult(100, asked, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Quyền truy cập lưu trữ bị TỪ CHỐI."));
		assertNull(list().getAdapter());
		off.onRequestPermissionsResult(100, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Collections.singletonList("Bai Mot"), column(list(), R.id.tvName));
	}
}
