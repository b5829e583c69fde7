package com.zynga.looney.map;

import android.app.Activity;

/**
 * Stand-in for the host game's episode screen, which is not part of this project: a plain Activity.
 */
public class LooneyEpisodeActivity extends Activity {
}
