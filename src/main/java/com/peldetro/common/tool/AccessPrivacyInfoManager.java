/*
 * Keeps the user's privacy-consent state and answers consent questions from two stored
 * preferences: a flag saying whether consent must be asked, and an int holding an ordinal of the
 * status enum. init passes the application context to the identity and text helpers, then starts
 * the ad-info reporter. Each query method reads the status again from PrefsStore and returns false
 * for a null context.
 */
package com.peldetro.common.tool;

import android.content.Context;

import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.common.advertising.identity.AppContextProvider;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

public class AccessPrivacyInfoManager
{

	public static void init(Context context){
		// Both helpers get the application context, which lives as long as the process, not the
		// possibly shorter-lived context passed in.
		AppContextProvider.init(context.getApplicationContext());
		OpenTextHandle.init(context.getApplicationContext());
		AdInfoReporter.start();
	}

	/**
	 * Statuses are stored as ordinals, so reordering or inserting constants would change what
	 * already saved ints mean.
	 */
	public enum UPAccessPrivacyInfoStatusEnum
	{
		UPAccessPrivacyInfoStatusUnkown, //还不能确定
		UPAccessPrivacyInfoStatusAccepted, //已经同意了
		UPAccessPrivacyInfoStatusDefined,  //拒绝了

		;

		/**
		 * Maps a stored int back to a constant: 1 gives Accepted, while an out-of-range index such
		 * as 5 or -1 throws inside values()[...] and ends as UPAccessPrivacyInfoStatusUnkown.
		 */
		public static UPAccessPrivacyInfoStatusEnum valueOf(int ordinal)
		{
			try
			{
				return values()[ordinal];
			}
			catch (Throwable e)
			{
			}
			return UPAccessPrivacyInfoStatusUnkown;
		}
	}

	/**
	 * 是否需要请求允许敏感
	 */
	public static boolean isPrivacyInfoNeedAsk(Context context)
	{
		boolean needAsk = false;
		if (context != null)
		{
			boolean askRequired = PrefsStore.getBooleanOr(context, ConfigKeys.privacyAskRequired, false);
			int status = PrefsStore.getInt(context, ConfigKeys.privacyStatus);
			// A prompt is needed only while no decision is stored and the ask flag is set; a
			// stored Accepted or Defined status means no prompt.
			if (askRequired && status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal())
			{
				needAsk = true;
			}
		}
		return needAsk;
	}

	/**
	 * 是否同意了敏感调用
	 */
	public static boolean isPrivacyInfoAccepted(Context context)
	{
		boolean accepted = false;
		if (context != null)
		{
			int status = PrefsStore.getInt(context, ConfigKeys.privacyStatus);
			if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal())
			{
				accepted = false;
			}
			else if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal())
			{
				accepted = true;
			}
			else if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal())
			{
				// With no decision stored, consent counts as given unless asking is required; any
				// status outside the three ordinals leaves the result false.
				boolean askRequired = PrefsStore.getBooleanOr(context, ConfigKeys.privacyAskRequired, false);
				accepted = !askRequired;
			}
		}

		return accepted;
	}


	/**
	 * 是否明确拒绝了敏感调用
	 */
	public static boolean isPrivacyInfoDefined(Context context)
	{
		boolean defined = false;
		if (context != null)
		{
			int status = PrefsStore.getInt(context, ConfigKeys.privacyStatus);
			if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal())
			{
				defined = true;
			}
		}
		return defined;
	}

	public static boolean isGetGaidAllowed(Context context){
		return PrefsStore.getBooleanOr(context, ConfigKeys.gaidAllowed,true);
	}

}
