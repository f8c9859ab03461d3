/*
 * Walks, without any user input, the chain of screens a fresh install shows, one activity at a
 * time. The walk ends at the first screen that starts nothing.
 */
package info.syvoro.vita;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part, as Android would. It launches the manifest's MAIN/LAUNCHER
 * activity, then each activity that the open screen starts, and prints each screen's class name
 * and the texts it shows. Run it alone with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches MAIN/LAUNCHER in this package. get(0) throws if
        // there is none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // The resolved component is set so the loop can read the class name from the intent.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        while (intent != null) {
            // setup runs create, start and resume and makes the window visible, so lists are
            // filled before printing.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // The activity this screen started, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Prints the visible text views depth-first. The children of a hidden view are skipped along
     * with it.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets, and a checked button is marked.
            System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText() + (text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : "") + (view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " (checked)" : ""));
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println("  - " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
