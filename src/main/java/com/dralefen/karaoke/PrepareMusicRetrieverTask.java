package com.dralefen.karaoke;

import android.os.AsyncTask;

/**
 * Calls MusicRetriever.prepare on a background thread, then calls the listener's
 * onMusicRetrieverPrepared on the main thread once prepare has returned.
 */
public class PrepareMusicRetrieverTask extends AsyncTask<Void,Void,Void> {
        MusicRetriever mRetriever;
        MusicRetrieverPreparedListener mListener;

        public PrepareMusicRetrieverTask(MusicRetriever retriever, MusicRetrieverPreparedListener listener) {
                mRetriever=retriever;
                mListener=listener;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
                mRetriever.prepare();
                return null;
        }

        @Override
        protected void onPostExecute(Void result) {
                mListener.onMusicRetrieverPrepared();
        }
		/**
		 * Implement this to learn when preparation has finished; it is called once for each
		 * executed task.
		 */
		public interface MusicRetrieverPreparedListener {
		    public void onMusicRetrieverPrepared();
		}

}
