package com.valtano.sdk.library.core.processing.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonTask extends AsyncTask
{
	protected final JsonSource dataSource;
	private OnCompleteListener listener;

	public JsonTask(JsonSource paramJsonSource)
	{
		this.dataSource = paramJsonSource;
	}

	public void setListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * The result string is not passed on; the listener gets the task itself and reads what it
	 * needs from it.
	 */
	protected void deliverResult(String result)
	{
		if (this.listener != null) {
			this.listener.onComplete(this);
		}
	}

	public void executeOn(ThreadPoolExecutor paramThreadPoolExecutor)
	{
		// No parameters are passed, so the background step receives an empty array.
		executeOnExecutor(paramThreadPoolExecutor);
	}

	@Override
	protected void onPostExecute(Object paramObject)
	{
		deliverResult((String)paramObject);
	}

	public static abstract interface JsonSource
	{
		public abstract JSONObject getJson();

		public abstract void setJson(JSONObject paramJSONObject);
	}

	public static abstract interface OnCompleteListener
	{
		public abstract void onComplete(JsonTask paramJsonTask);
	}
}
