/*
 * Abstract AsyncTask base that keeps a JsonSource for subclasses. When background work finishes,
 * its result is cast to String and the registered listener is told, receiving the task itself
 * rather than the string.
 */
package com.valtano.sdk.library.core.processing.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonTask extends AsyncTask
{
	protected final JsonSource dataSource;
	private OnCompleteListener listener;

	public JsonTask(JsonSource dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	protected void deliverResult(String result)
	{
		if (this.listener != null) {
			this.listener.onComplete(this);
		}
	}

	/**
	 * Runs on the given pool instead of AsyncTask's default executor.
	 */
	public void executeOn(ThreadPoolExecutor executor)
	{
		executeOnExecutor(executor);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		deliverResult((String)result);
	}

	public interface JsonSource
	{
		JSONObject getJson();

		void setJson(JSONObject json);
	}

	public interface OnCompleteListener
	{
		void onComplete(JsonTask task);
	}
}
