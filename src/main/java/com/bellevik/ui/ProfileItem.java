/*
 * Holds one profile row's data for ProfileListAdapter: a display name, a summary string and the
 * active flag that drives the row's toggle. The four-argument constructor marks the profile equal
 * to sCurrent as in use and copies SmvMain.m_bRegister into active; the other paths leave active
 * false. Errors inside a constructor are logged, not thrown, so a caller can receive an item whose
 * fields are null.
 */
package com.bellevik.ui;

import com.bellevik.util.Utils;

import java.util.ArrayList;

class ProfileItem {

	final ProfileList profileList;

	private String profileName;
	private String profileSummary;
	/**
	 * Read by ProfileListAdapter to check the row toggle and pick its background;
	 * handleToggleClick rewrites it on each click.
	 */
	boolean active;

	public ProfileItem(ProfileList profilelist, String profile, String sCurrent, String sSummary) {
		
		this.profileList = profilelist;
		
		Utils.writeLog("[ProfileList] [2] profile : " + profile, 1);

		try {

			this.profileName = profile;

			// A null profile throws here; the catch logs it, leaving profileName null and
			// profileSummary unset.
			if (profile.equals(sCurrent)) {
				if (sSummary != null) {
					this.profileSummary = sSummary+ SmvMain.mContext.getString(R.string.use_profile);

				} else {
					// Without a summary, a fixed suffix is appended to the name instead, so the
					// current profile is still marked in the row.
					this.profileName = profileName + " \uc120\ud0dd\ud568";
					this.profileSummary = SmvMain.mContext.getString(R.string.use_profile);
				}

				Utils.writeLog("[ProfileList] m_bRegistering : " + SmvMain.m_bRegister, 1);

				// The toggle button follows the registration status.
				if (SmvMain.m_bRegister)
					this.active = true;
				else
					this.active = false;
				Utils.writeLog("[ProfileList] Normal mode ----> toggle on  : "
						+ this.active, 1);

			} else {
				this.profileSummary = SmvMain.mContext.getString(R.string.notuse_profile);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[Profiles] Profiles(String, String, String) error : "
							+ e.toString(), 3);
		}

	}

	public ProfileItem(ProfileList profilelist, String profile) {
		
		this.profileList = profilelist;

		Utils.writeLog("[ProfileList] [1] profile : " + profile, 1);

		try {
			this.profileName = profile;
			this.profileSummary = SmvMain.mContext.getString(R.string.notuse_profile);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[Profiles] Profiles(String) error : " + e.toString(),
					3);
		}

	}

	public ProfileItem(ProfileList profilelist, ArrayList<String> profiles) {

	
		this.profileList = profilelist;
		
		try {
			// Each pass overwrites profileName, so [A, B, C] leaves C; an empty list leaves it
			// null, and profileSummary is never set by this constructor.
			for (String profile : profiles) {
				this.profileName = profile;

			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[Profiles] Profiles(ArrayList<String>) error : "
							+ e.toString(), 3);
		}
	}

	public ProfileItem(ProfileList profilelist, String[] profiles) {

		
		this.profileList = profilelist;
		
		try {

			for (String profile : profiles) {
				this.profileName = profile;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(
					"[Profiles] Profiles(String[]) error : " + e.toString(),
					3);
		}

	}

	public String getName() {
		return profileName;
	}

	public String getSummary() {
		return profileSummary;
	}
}
