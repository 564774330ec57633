/*
 * Keeps the activity passed to Start in a static field and forwards each message to it; a
 * SendUnityMessage before Start throws NullPointerException.
 */
package com.jalbenor;

/**
 * Static path to Unity for code that holds no activity (PayHelper, product callbacks). Every
 * message goes through the started activity's SendMessageToUnity.
 */
public class UBridge
{
	private static BaseActivity sActivity;

	public static void Start(BaseActivity activity)
	{
		sActivity = activity;
	}

	public static void SendUnityMessage(String method, String msg)
	{
		sActivity.SendMessageToUnity(method, msg);
	}
}
