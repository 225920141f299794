/*
 * One-method callback run on the UI thread after JmdnsStopTask finishes its work.
 */
package com.obvezo.discovery;

public interface CompletionListener {
	public void onCompleted();
}
