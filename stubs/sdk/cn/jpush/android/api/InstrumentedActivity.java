// Stand-in for the JPush push SDK (not had here): its activity base, which only counts app starts for push statistics.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
