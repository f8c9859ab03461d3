/*
 * Builds a five-question form of two-option radio buttons and tracks each answer in one pair of
 * Boolean flags, rb1/rb2 through rb9/rb10. onCreate wires two paths that write the same flags: a
 * checked-change listener on each of the five RadioGroups, and one shared click listener on all
 * ten buttons. Both paths map the same ids to the same flags, so the order in which they fire
 * makes no difference to the result. Back closes only this screen.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class vitaregistration extends Activity {
    public RadioGroup radiogroup1;
    public RadioButton radio1;
    public RadioButton radio2;

    public RadioGroup radiogroup2;
    public RadioButton radio3;
    public RadioButton radio4;

    public RadioGroup radiogroup3;
    public RadioButton radio5;
    public RadioButton radio6;

    public RadioGroup radiogroup4;
    public RadioButton radio7;
    public RadioButton radio8;

    public RadioGroup radiogroup5;
    public RadioButton radio9;
    public RadioButton radio10;
    /** RadioListener */
    Boolean rb1;
    /**
     * Boxed flags start as null and stay null until a listener receives one of the ids in its
     * switch. After that, each pair holds one true and one false.
     */
    Boolean rb2;
    Boolean rb3;
    Boolean rb4;
    Boolean rb5;
    Boolean rb6;
    Boolean rb7;
    Boolean rb8;
    Boolean rb9;
    Boolean rb10;
    /**
     * One listener shared by all ten buttons. Its id-to-flag cases are the five group listeners'
     * cases combined.
     */
    public View.OnClickListener radioListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout as vitaves, so every id looked up below must exist in that
        // layout.
        setContentView(R.layout.activity_vitaves);

        // If an id is missing, findViewById returns null, and the listener registration below then
        // throws a NullPointerException inside onCreate.
        radiogroup1 = (RadioGroup)findViewById(R.id.radioButtonGroup1);
        radiogroup2 = (RadioGroup)findViewById(R.id.radioButtonGroup2);
        radiogroup3 = (RadioGroup)findViewById(R.id.radioButtonGroup3);
        radiogroup4 = (RadioGroup)findViewById(R.id.radioButtonGroup4);
        radiogroup5 = (RadioGroup)findViewById(R.id.radioButtonGroup5);

        // radio1 is looked up by R.id.radioButton, with no number; radio2 to radio10 use
        // R.id.radioButton2 to R.id.radioButton10.
        radio1 = (RadioButton)findViewById(R.id.radioButton);
        radio2 = (RadioButton)findViewById(R.id.radioButton2);
        radio3 = (RadioButton)findViewById(R.id.radioButton3);
        radio4 = (RadioButton)findViewById(R.id.radioButton4);
        radio5 = (RadioButton)findViewById(R.id.radioButton5);
        radio6 = (RadioButton)findViewById(R.id.radioButton6);
        radio7 = (RadioButton)findViewById(R.id.radioButton7);
        radio8 = (RadioButton)findViewById(R.id.radioButton8);
        radio9 = (RadioButton)findViewById(R.id.radioButton9);
        radio10 = (RadioButton)findViewById(R.id.radioButton10);
        // The group calls this with the id of its newly checked child, or -1 when the check is
        // cleared. Any id without a case goes to default and leaves all flags unchanged.
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Each matching case sets one flag true and its partner false, so the two can never
            // both be true.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.listView4:
                        rb1 = true;
                        rb2 = false;
                        break;
                    case R.id.listView8:
                        rb2 = true;
                        rb1 = false;
                        break;
                    default:
                        break;
                }
            }
        });

        radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonGroup1:
                        rb3 = true;
                        rb4 = false;
                        break;
                    case R.id.editText2:
                        rb4 = true;
                        rb3 = false;
                        break;
                    default:
                        break;
                }
            }
        });

        radiogroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textView13:
                        rb5 = true;
                        rb6 = false;
                        break;
                    case R.id.radioButton:
                        rb6 = true;
                        rb5 = false;
                        break;
                    default:
                        break;
                }
            }
        });

        radiogroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textView10:
                        rb7 = true;
                        rb8 = false;
                        break;
                    case R.id.radioButtonGroup2:
                        rb8 = true;
                        rb7 = false;
                        break;
                    default:
                        break;
                }
            }
        });

        radiogroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton4:
                        rb9 = true;
                        rb10 = false;
                        break;
                    case R.id.textView12:
                        rb10 = true;
                        rb9 = false;
                        break;
                    default:
                        break;
                }
            }
        });


        // Covers the same ten ids as the group listeners and writes the same values. A click that
        // also changes a group's checked child therefore produces identical flags whichever
        // callback runs first.
        radioListener = new View.OnClickListener() {
            // The cast relies on this listener being registered only on RadioButtons; any other
            // View would throw a ClassCastException here.
            public void onClick(View v) {
                // cast the View to button
                RadioButton rb = (RadioButton) v;
                // get the id of the button and get the answer
                switch (rb.getId()) {
                    case R.id.listView4:
                        rb1 = true;
                        rb2 = false;
                        break;
                    case R.id.listView8:
                        rb2 = true;
                        rb1 = false;
                        break;
                    case R.id.radioButtonGroup1:
                        rb3 = true;
                        rb4 = false;
                        break;

                    case R.id.editText2:
                        rb4 = true;
                        rb3 = false;
                        break;

                    case R.id.textView13:
                        rb5 = true;
                        rb6 = false;
                        break;
                    case R.id.radioButton:
                        rb6 = true;
                        rb5 = false;
                        break;

                    case R.id.textView10:
                        rb7 = true;
                        rb8 = false;
                        break;
                    case R.id.radioButtonGroup2:
                        rb8 = true;
                        rb7 = false;
                        break;

                    case R.id.radioButton4:
                        rb9 = true;
                        rb10 = false;
                        break;
                    case R.id.textView12:
                        rb10 = true;
                        rb9 = false;
                        break;
                    default:
                        break;
                }
            }
        };

        // Registration has to come after radioListener is assigned above; at an earlier point the
        // field would still be null.
        radio1.setOnClickListener(radioListener);
        radio2.setOnClickListener(radioListener);

        radio3.setOnClickListener(radioListener);
        radio4.setOnClickListener(radioListener);

        radio5.setOnClickListener(radioListener);
        radio6.setOnClickListener(radioListener);

        radio7.setOnClickListener(radioListener);
        radio8.setOnClickListener(radioListener);

        radio9.setOnClickListener(radioListener);
        radio10.setOnClickListener(radioListener);

    }

    /**
     * Back only finishes this screen and is consumed; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        // For Back this returns true without calling super, so only finish() runs. Every other key
        // is passed to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


}
