/*
 * Supplies the Linkify URL transform: every matched link maps to AppState.defaultDownloadUrl,
 * whatever the matcher and the matched text hold.
 */
package com.bellevik.ultari.view;

import android.text.util.Linkify;

import com.bellevik.ultari.AppState;

import java.util.regex.Matcher;

class AccountLinkFilter implements Linkify.TransformFilter
{
	final AccountView accountView;
	
	AccountLinkFilter(AccountView accountView)
	{
		this.accountView = accountView;
	}
	
	@Override
	public String transformUrl(Matcher match, String url)
	{
		String filterUrl = AppState.defaultDownloadUrl;
		
		return filterUrl;
	}

}
