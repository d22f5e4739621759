package de.fenrivio.clixMobile.service.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;

public class DataDownload {

	private Call callRequest;

	/**
	 * Download a url to a destination.
	 * 
	 * @param url
	 * @param destination
	 * @return observable emitting the download progress in percent
	 */
	public Observable<Double> doDownload(final String url, final String destination) {
		// Runs the download on the subscribing thread and blocks it until the download ends, so
		// subscribe on a background scheduler.
		return Observable.create(new Observable.OnSubscribe<Double>() {

			@Override
			public void call(Subscriber<? super Double> subscriber) {
				File outputFile = new File(destination);

				// An existing file counts as already downloaded. The observable then completes
				// without emitting any progress.
				if (!outputFile.exists()) {
					DataDownload.this.download(subscriber, url, destination);
				} else {
					subscriber.onCompleted();
				}

			}
		}).sample(500, TimeUnit.MILLISECONDS); // Publish every half second we just want to publish the last one
	}

	/**
	 * Execute the download and write the file on the emulated storage
	 * 
	 * @param subscriber
	 * @param url
	 * @param destination
	 */
	private void download(Subscriber<? super Double> subscriber, String url, String destination) {
		File outputFile = new File(destination);

		try {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.build();

			callRequest = client.newCall(request);
			Response response = callRequest.execute();
			if (response.isSuccessful()) {
				ResponseBody body = response.body();
				long fileLength = body.contentLength();
				BufferedSource source = body.source();
				BufferedSink sink = Okio.buffer(Okio.sink(outputFile));

				double downloadCount = 0;
				subscriber.onNext(0.0);
				for (long downloaded; (downloaded = source.read(sink.buffer(), 2048)) != -1; ) {
					if(callRequest.isCanceled()){
						sink.close();
						source.close();
						throw new IOException("Canceled");
					}
					downloadCount += downloaded;
					// Percent of the content length. Example: 1,048,576 of 4,194,304 bytes gives
					// 25.0.
					subscriber.onNext((downloadCount / (double) fileLength) * 100);
					sink.flush();
				}
				sink.flush();
				sink.close();
				source.close();

				subscriber.onCompleted();
				body.close();
			} else {
				subscriber.onError(new IOException("HTTP " + response.code()));
			}

		} catch (IOException e) {
			// A partial file is removed so the next doDownload does not take it for a finished
			// download.
			if (outputFile.exists()) {
				if (outputFile.delete()){
					Log.d(getClass().getName(),"File deleted successfully.");
				} 
			}
			subscriber.onError(e);
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}
	
	public void cancelDownload() {
		// Cancelling makes the blocking read in download fail with an IOException, which deletes
		// the file and reports the error. Before a request was made there is nothing to cancel.
		if (callRequest != null) {
			callRequest.cancel();
		}
	}
}
