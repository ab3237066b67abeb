/*
 * Lists the .mp3 files in the NhacKaraoke folder on external storage and opens a tapped song in
 * PlayerActivity, sometimes after a full-screen ad. Ticked rows can be deleted together, and a
 * long-press menu deletes one song or shows its details. onCreateView sets up the now-playing bar
 * from MusicService's static state and ensures the folder exists. It calls LoadMusic at once if
 * storage permission is held, or after onRequestPermissionsResult grants it. LoadMusic rebuilds
 * songsList through getPlayList and binds each row's checkbox to checkedPaths. onActivityResult
 * refreshes the now-playing bar when the player returns with request code 100.
 */
package com.dralefen.slidelist;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dralefen.karaoke.MainActivity;
import com.dralefen.karaoke.MusicService;
import com.dralefen.karaoke.PlayerActivity;
import com.dralefen.karaoke.R;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class Off_Fragment extends ListFragment {

	// SD Card Path
	final String MEDIA_PATH = Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/NhacKaraoke";
	// contextmenu
	private static final int EDIT_ID = Menu.FIRST + 3;
	/**
	 * Together with EDIT_ID, the item ids the long-press menu adds; onContextItemSelected switches
	 * on exactly these two values.
	 */
	private static final int DELETE_ID = Menu.FIRST + 4;
	/**
	 * Title of the row last long-pressed, saved in onCreateContextMenu and read by
	 * onContextItemSelected to rebuild the song's file path.
	 */
	private CharSequence txt;
	private AdView mAdView;
	/**
	 * Loaded once in onCreateView and reloaded after each close, so a later click may find it
	 * ready.
	 */
	private InterstitialAd mInterstitial;
	private LinearLayout layout;

	/**
	 * One map per song with keys songTitle and songPath, in the same order as the list rows;
	 * LoadMusic replaces its contents on every reload.
	 */
	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	// paths of the ticked rows, kept apart from the row views, which the list reuses
	private final HashSet<String> checkedPaths = new HashSet<String>();

	/**
	 * Public static and reassigned from the current layout each time onCreateView or
	 * onActivityResult runs.
	 */
	public static TextView txtPlaying;
	public static ImageView btnPlaying;
	private LinearLayout linPlaying;
	public static Animation animation;

	/**
	 * Alternates on list clicks: a direct open sets it true, and a shown interstitial's close sets
	 * it false, so an ad appears at most on every second click.
	 */
	public static Boolean isAds = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.taive, container, false);

		final ListView lv = (ListView) v.findViewById(android.R.id.list);
		layout = (LinearLayout) v.findViewById(R.id.tvLayout);

		// ===== Full Ads ========

		mInterstitial = new InterstitialAd(getActivity());
		// Loading the interstitial this early gives it time to be ready for a later list click.
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.ad_unit_id_show));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitial.loadAd(adRequest);

		// context menu
		registerForContextMenu(lv);

		// Any exception here skips everything after it, including the delete button's listener,
		// and is only logged.
		try {

			linPlaying = (LinearLayout) v.findViewById(R.id.linPlaying);
			btnPlaying = (ImageView) v.findViewById(R.id.btnPlaying);
			txtPlaying = (TextView) v.findViewById(R.id.txtPlaying);
			txtPlaying.setSelected(true);
			MusicService.setClassName("Off_Fragment");
			boolean isPlay = MusicService.mPlayer != null && MusicService.mPlayer.isPlaying();

			if(isPlay)
			{
				linPlaying.setVisibility(View.VISIBLE);
				txtPlaying.setText(MusicService.getDataTitle());
				animation = AnimationUtils.loadAnimation(Off_Fragment.this.getActivity(), R.anim.disc2);
				btnPlaying.startAnimation(animation);
			}else
			{
				linPlaying.setVisibility(View.GONE);
				btnPlaying.clearAnimation();
			}

			linPlaying.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is rebuilt from the bar's title; Id -2 is sent when that file
					// exists with more than 100 bytes, otherwise -1.
					String playPath = Environment.getExternalStorageDirectory().toString() + "/NhacKaraoke/" + txtPlaying.getText() + ".mp3";
					File file = new File(playPath);

					if (file.exists() && file.length() > 100) {
						Intent i = new Intent(getActivity(), PlayerActivity.class);
						i.putExtra("Id", String.valueOf(-2));
						startActivityForResult(i, 100);
					}else{
						Intent i = new Intent(getActivity(), PlayerActivity.class);
						i.putExtra("Id", String.valueOf(-1));
						startActivityForResult(i, 100);
					}
				}
			});

			// From API 23 the permission must be granted at runtime; without it the request is
			// made and onRequestPermissionsResult does the loading instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkPermission()) {
					// Code for above or equal 23 API Oriented Device
					// Your Permission granted already .Do next code
					File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NhacKaraoke/");
					// Creating the folder keeps getPlayList's listFiles from returning null the
					// next time.
					if (!storageDir.exists())
						storageDir.mkdirs();

					LoadMusic();
				} else {
					requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
							REQUEST_CODE_ASK_PERMISSIONS);
				}
			} else {
				// Code for Below 23 API Oriented Device
				// Do next code

				File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NhacKaraoke/");
				if (!storageDir.exists())
					storageDir.mkdirs();

				LoadMusic();
			}

			//---------  Btn Remove ----------

			ImageView imgDel = (ImageView) v.findViewById(R.id.imgDel);
			imgDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
					dialogBuilder.setTitle("Xác nhận xóa!");
					dialogBuilder
							.setMessage("Bạn có chắc chắn muốn xóa không?");
					dialogBuilder.setPositiveButton("Vâng Có",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									int delNum = 0;
									String path = "";
									File file;
									// Every listed song is examined, shown or scrolled off, and
									// its ticked state is read from checkedPaths.
									for (int i = songsList.size() - 1; i >= 0; i--) {
										// The ticked state comes from checkedPaths, not from a row
										// view, so rows scrolled off screen are still deleted.
										path = songsList.get(i).get("songPath");
										if (checkedPaths.contains(path)) {
											file = new File(path);

											boolean deleted = file.delete();
											Log.i("log_tag", "deleted: " + deleted);

											Log.i("log_tag", "deleted 2: " + path);

											// Counts only the files that were deleted.
											if (deleted)
												delNum++;

										}
									}

									// Zero covers both nothing ticked and every ticked delete
									// failing; both show the same toast.
									if (delNum > 0) {
										Showtoast("Đã xóa " + delNum + " Bài Nhạc");
										// Reloading drops the deleted songs and clears
										// checkedPaths, so no stale ticks remain.
										LoadMusic();
									} else {

										Showtoast("Bạn hãy chọn ít nhất 1 bài nhạc để xóa");
									}

								}
							});
					dialogBuilder.setNegativeButton("Không",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = dialogBuilder.create();
					alertDialog.show();
				}
			});
		} catch (Exception e) {
			// If no file mp3
			Log.i("NhacLienKhuc", "NOT FILE MUSIC");
		}

		final int sdk = android.os.Build.VERSION.SDK_INT;

		int barOffset = 0;

		// Top offset below the bar. On KitKat and older it is heightBar + 12, on newer versions
		// exactly heightBar, plus the status bar height in both cases.
		if (sdk <= android.os.Build.VERSION_CODES.KITKAT) {
			// For example, with heightBar 56 and a 24-pixel status bar, KitKat gets a top margin
			// of 24 + 56 + 12 = 92 and newer versions 80.
			barOffset = MainActivity.heightBar + 12;

		} else {

			barOffset = MainActivity.heightBar;

		}
		LinearLayout	tvLayout = (LinearLayout) v.findViewById(R.id.tvLayout);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvLayout.getLayoutParams();
		mlp.topMargin =  MainActivity.getStatusBarHeight(getActivity()) + barOffset ;
		tvLayout.setLayoutParams(mlp);

		return v;
	}

	void Showtoast(String thongbao) {
		Toast.makeText(Off_Fragment.this.getActivity(), thongbao, Toast.LENGTH_SHORT).show();
	}

	//------ Code contextMenu --------
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// targetView is the pressed row, so its tvName text identifies the song for the later item
		// selection.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		TextView tv = (TextView) info.targetView.findViewById(R.id.tvName);
		txt = tv.getText();

		menu.setHeaderTitle("Tùy chọn");
		menu.add(0, DELETE_ID, 0, "Xóa bài nhạc này");
		menu.add(0, EDIT_ID, 1, "Thông tin bài hát");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		String root = Environment.getExternalStorageDirectory().toString();
		String path = txt.toString() + ".mp3";

		// Both menu actions act on this file, derived only from the displayed title plus ".mp3".
		File file = new File(root + "/NhacKaraoke/" + path);

		switch (item.getItemId()) {

			case EDIT_ID:

				Date lastModDate = new Date(file.lastModified());
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				String outputText = formatter.format(lastModDate);
				String tenbai = "Tên bài nhạc: " + txt;
				String dungluong = "Dung lượng: " + readableFileSize(file.length());
				String ngay = "Ngày tải: " + outputText;

				new AlertDialog.Builder(getActivity())
						.setTitle("Thông tin bài nhạc")
						.setMessage(tenbai + "\n\n" + dungluong + "\n" + ngay)
						.setCancelable(true)
						.setPositiveButton("Đóng", null).show();


				break;

			case DELETE_ID:

				// A false result shows nothing and leaves the list unchanged, yet the selection is
				// still reported as handled.
				boolean deleted = file.delete();

				Log.i("Log_tag", "deleted: " + deleted);

				if (deleted) {
					Showtoast("Bài nhạc '" + txt
							+ "' đã được xóa thành công.");
					LoadMusic();
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Picks the unit from floor(log base 1024 of size): 1536 gives 1, so 1536 / 1024 prints "1.5
	 * KB"; 5242880 gives 2 and prints "5 MB". Zero and negatives return "0" before the logarithm,
	 * which would be undefined there.
	 */
	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	public void LoadMusic() {

		ArrayList<HashMap<String, String>> songListData = new ArrayList<HashMap<String, String>>();
		// get all songs from sdcard
		this.songsList.clear();
		// Clearing first matters because getPlayList appends to this same list and returns it;
		// without the clear every reload would duplicate all songs.
		this.songsList = getPlayList();

		int len = this.songsList.size();
		Log.d("Like", "Home Count off: " + len);

		// looping through playlist
		for (int i = 0; i < this.songsList.size(); i++) {
			HashMap<String, String> song = this.songsList.get(i);
			// adding HashList to ArrayList
			songListData.add(song);
		}
		// Adding menuItems to ListView
		checkedPaths.clear();
		// checkedPaths was just emptied, so every row starts unticked. songTitle fills tvName, and
		// songPath reaches the binder below as the checkbox's text value.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), songListData,
				R.layout.taive_list, new String[]{"songTitle", "songPath"},
				new int[]{R.id.tvName, R.id.chkitem});
		// A row's box shows and sets whether its song's path is ticked.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, final String path) {
				// Returning false lets SimpleAdapter bind the title text itself.
				if (view.getId() != R.id.chkitem)
					return false;
				CheckBox checkbox = (CheckBox) view;
				// Rows are reused while scrolling, so the old listener is removed before
				// setChecked; otherwise it would fire and add or remove the previous song's path.
				checkbox.setOnCheckedChangeListener(null);
				checkbox.setChecked(checkedPaths.contains(path));
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						if (isChecked)
							checkedPaths.add(path);
						else
							checkedPaths.remove(path);
					}
				});
				return true;
			}
		});

		setListAdapter(adapter);

		// Ads: one banner, however often the list reloads
		if (len >= 3 && mAdView == null) {
			mAdView = new AdView(getActivity());
			mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
			mAdView.setAdSize(AdSize.SMART_BANNER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(mAdView, lp);

			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
		}

	}

	/**
	 * Function to read all mp3 files from sdcard and store the details in
	 * ArrayList
	 */
	public ArrayList<HashMap<String, String>> getPlayList() {

		// listFiles returns null when the folder is missing or unreadable; the result is fetched
		// up to three times but used only when non-null and non-empty.
		File home = new File(MEDIA_PATH);
		if(home.listFiles(new FileExtensionFilter()) != null)
		{
			if (home.listFiles(new FileExtensionFilter()).length > 0) {
				for (File file : home.listFiles(new FileExtensionFilter())) {
					HashMap<String, String> song = new HashMap<String, String>();
					// The title drops the last four characters, the extension: "Song.mp3" becomes
					// "Song".
					song.put("songTitle",
							file.getName().substring(0,
									(file.getName().length() - 4)));
					song.put("songPath", file.getPath());

					// Adding each song to SongList
					songsList.add(song);
				}
			}
		}else
		{
			Log.i("TAB ERR", "KEY BACK");
		}

		// File.listFiles gives no ordering guarantee, so the reversed order is just the opposite
		// of whatever the file system returned.
		Collections.reverse(songsList);

		// return songs list array
		return songsList;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {

			// SimpleAdapter reports each row's position as its id, so the Id extra is the row's
			// index in songsList.
			if (mInterstitial.isLoaded() && isAds) {

				mInterstitial.show();

				// The clicked row's id is captured here, so the player opens for that song once
				// the ad is closed, and the next ad starts loading.
				mInterstitial.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						isAds = false;
						mInterstitial.loadAd(new AdRequest.Builder().build());
						Intent i = new Intent(Off_Fragment.this.getActivity(), PlayerActivity.class);
						i.putExtra("Id", String.valueOf(id));
						i.putExtra("Type", "Off");
						startActivityForResult(i, 100);
					}
				});

			} else {
				// The next click will try to show the interstitial if it has loaded by then.
				isAds = true;

				Intent i = new Intent(getActivity(), PlayerActivity.class);
				i.putExtra("Id", String.valueOf(id));
				i.putExtra("Type", "Off");
				startActivityForResult(i, 100);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strips everything from the last dot; a name with no dot makes lastIndexOf return -1 and
	 * substring throw.
	 */
	public String acceptExt(String tv) {
		return tv.substring(0, tv.lastIndexOf('.'));
	}

	/**
	 * Matches only the exact suffixes ".mp3" and ".MP3"; mixed case such as ".Mp3" is not listed.
	 */
	class FileExtensionFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}
	}

	/**
	 * Code 100 is the one used for every PlayerActivity launch here, so returning from the player
	 * re-reads MusicService and redraws the now-playing bar.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {

			try {
				// Views are looked up through the activity, which finds the fragment's bar while
				// its layout is attached; a missing view throws and only gets logged.
				linPlaying = (LinearLayout) getActivity().findViewById(R.id.linPlaying);
				btnPlaying = (ImageView) getActivity().findViewById(R.id.btnPlaying);
				txtPlaying = (TextView) getActivity().findViewById(R.id.txtPlaying);
				txtPlaying.setSelected(true);
				MusicService.setClassName("Off_Fragment");
				boolean isPlay = MusicService.mPlayer != null && MusicService.mPlayer.isPlaying();

				if(isPlay)
				{
					linPlaying.setVisibility(View.VISIBLE);
					txtPlaying.setText(MusicService.getDataTitle());
					animation = AnimationUtils.loadAnimation(getActivity(), R.anim.disc2);
					btnPlaying.startAnimation(animation);
				}else
				{
					linPlaying.setVisibility(View.GONE);
					btnPlaying.clearAnimation();
				}

				linPlaying.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String playPath = Environment.getExternalStorageDirectory().toString() + "/NhacKaraoke/" + txtPlaying.getText() + ".mp3";
						File file = new File(playPath);

						if (file.exists() && file.length() > 100) {
							Intent i = new Intent(getActivity(), PlayerActivity.class);
							i.putExtra("Id", String.valueOf(-2));
							startActivityForResult(i, 100);
						}else{
							Intent i = new Intent(getActivity(), PlayerActivity.class);
							i.putExtra("Id", String.valueOf(-1));
							startActivityForResult(i, 100);
						}

					}
				});

			} catch (Exception ex) {
				Log.i("Exception", "Err 00000");
			}

		}


	} //================= Permission =========== //
	/**
	 * Shares the value 100 with the player request code, but permission results arrive only in
	 * onRequestPermissionsResult.
	 */
	private final static int REQUEST_CODE_ASK_PERMISSIONS = 100;

	protected boolean checkPermission() {
		return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * When Android says a rationale should be shown, this only shows the toast and makes no
	 * request; otherwise it requests on API 23 and above.
	 */
	protected void requestPermission(){
		if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){

			// Explain why the storage permission is needed
			Toast.makeText(getActivity(),"Bạn chưa cho phép ứng dụng" +
					" MÃ SỐ KARA truy cập vào lưu trữ âm " +
					"thanh & hình ảnh để lưu nhạc về máy." +
					" Vui lòng cho phép này trong Cài đặt ứng dụng.", Toast.LENGTH_LONG).show();

		} else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// An empty result array, which Android gives for an interrupted request, is
				// handled as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//Permission Granted
					// Your app can now use local drive .You can do with next operation .

					File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NhacKaraoke/");
					if (!storageDir.exists())
						storageDir.mkdirs();

					LoadMusic();

				} else {
					// The same app cannot use local drive because the user has denied this permission .To use this app user must press allow button of the permission .
					Toast.makeText(getActivity(),"Quyền truy cập lưu trữ bị TỪ CHỐI. Vui lòng cho phép này trong Cài đặt ứng dụng.", Toast.LENGTH_LONG).show();
					Log.e("value", "Permission Denied, You cannot use local drive .");
				}
				break;
		}

	}


}
