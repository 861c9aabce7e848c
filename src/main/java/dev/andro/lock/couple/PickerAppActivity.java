/*
 * Queries every activity that answers MAIN with LAUNCHER and lists their labels and icons. A tap
 * writes the picked app's package name into system settings under RBHelper.shortcutname followed
 * by the slot number. That slot is a static field, so callers must call setCursor before they
 * start this activity.
 */
package dev.andro.lock.couple;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the apps that have a launcher entry; the one picked fills the shortcut slot named by
 * setCursor.
 */
public class PickerAppActivity extends ListActivity {

	/**
	 * The field is static so the caller can set it before the activity exists. It keeps its last
	 * value and is 0 until it is first set.
	 */
	private static int cursor;
	private List<ResolveInfo> apps;

	public static void setCursor(int slot) {
		cursor = slot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The list is kept so that a click position maps back to the same ResolveInfo. Labels and
		// icons are filled in the same order.
		apps = pm.queryIntentActivities(launcher, 0);
		String[] labels = new String[apps.size()];
		Drawable[] icons = new Drawable[apps.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = apps.get(i).loadLabel(pm).toString();
			icons[i] = apps.get(i).loadIcon(pm);
		}
		setListAdapter(new HelpPageListAdapter(this, labels, icons));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// For example, with cursor 2 the key is shortcutname + "2". The app's package name is
		// stored, not the activity name.
		Settings.System.putString(getContentResolver(), RBHelper.shortcutname + cursor,
				apps.get(position).activityInfo.packageName);
		finish();
	}
}
