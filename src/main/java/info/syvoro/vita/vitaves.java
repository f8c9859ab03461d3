/*
 * Lets the user edit one stored profile row: weight, age and five two-way choices, one of which
 * sets whether weight is shown and typed in a second unit. rabota_BD reads the row into the screen
 * and sets the flags rb1 to rb10. onClickRadio keeps those flags in step with the buttons and
 * converts the displayed weight when the unit changes. onSaveClick turns the flags back into 1/0
 * columns, writes the weight in the stored unit and opens vitamain. Each database method opens and
 * closes its own helper, so no connection is held between calls.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

public class vitaves extends Activity {
    /**
     * Replaced by a new helper on each load or save and closed again before that method returns.
     */
    public ProductDataBaseHelper ProductHelper;
    /** БД */
    public SQLiteDatabase myDataBase;
    /** Называем */
    public EditText EdText;
    /**
     * Raw text of the weight field as last read by onSaveClick. edt2 holds the age field's text
     * the same way.
     */
    public String edt;
    public EditText EdText2;
    public String edt2;
    /** The weight text that the screen itself last showed. */
    public String shownVes;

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
    public boolean rb1;
    public boolean rb2;
    public boolean rb3;
    public boolean rb4;
    public boolean rb5;
    public boolean rb6;
    public boolean rb7;
    public boolean rb8;
    public boolean rb9;
    public boolean rb10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as vitaregistration. editText is the weight field and editText2 the age
        // field, as filled by rabota_BD.
        setContentView(R.layout.activity_vitaves);

        EdText = (EditText)this.findViewById(R.id.editText);
        EdText2 = (EditText)this.findViewById(R.id.editText2);

        radiogroup1 = (RadioGroup)findViewById(R.id.radioButtonGroup1);
        radiogroup2 = (RadioGroup)findViewById(R.id.radioButtonGroup2);
        radiogroup3 = (RadioGroup)findViewById(R.id.radioButtonGroup3);
        radiogroup4 = (RadioGroup)findViewById(R.id.radioButtonGroup4);
        radiogroup5 = (RadioGroup)findViewById(R.id.radioButtonGroup5);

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

        // Must run after the views are found, because it checks radio buttons, fills both fields
        // and sets shownVes and the starting flags that onClickRadio depends on.
        rabota_BD();
    }

    /**
     * Updates the flag pair of the clicked button. Only the weight-unit pair, radio1/radio2, also
     * converts the displayed weight.
     */
    public void onClickRadio(View view) {

        boolean checked = ((RadioButton) view).isChecked();
        // A change of weight unit converts the weight that the screen showed; a retyped weight is
        // taken as typed in the chosen unit.
        if ((view.getId() == R.id.radioButton && rb2 || view.getId() == R.id.radioButton2 && rb1)
                && EdText.getText().toString().equals(shownVes))
        {
            // Example: with rb2 set and 154.32 shown, clicking radio1 gives 154.32 × 0.453592 ≈
            // 70.0. Going the other way, 70.0 shown under rb1 becomes 70.0 / 0.453592 ≈ 154.32.
            // The converted text becomes the new shownVes, so a further switch converts it again.
            shownVes = String.valueOf(Double.parseDouble(shownVes) * (rb2 ? 0.453592 : 1 / 0.453592));
            EdText.setText(shownVes);
        }

        // For every pair, a checked button sets its own flag true and its partner false; an
        // unchecked one does the reverse. After any click, each pair therefore holds exactly one
        // true flag.
        switch(view.getId()) {
            case R.id.radioButton:
                if (checked)
                {
                    rb1 = true;
                    rb2 = false;
                }
                else
                {
                    rb2 = true;
                    rb1 = false;
                }
                break;

            case R.id.radioButton2:
                if (checked)
                {
                    rb2 = true;
                    rb1 = false;
                }
                else
                {
                    rb1 = true;
                    rb2 = false;
                }
                break;

            case R.id.radioButton3:
                if (checked)
                {
                    rb3 = true;
                    rb4 = false;
                }
                else
                {
                    rb4 = true;
                    rb3 = false;
                }
                break;
            case R.id.radioButton4:
                if (checked)
                {
                    rb4 = true;
                    rb3 = false;
                }
                else
                {
                    rb3 = true;
                    rb4 = false;
                }
                break;

            case R.id.radioButton5:
                if (checked)
                {
                    rb5 = true;
                    rb6 = false;
                }
                else
                {
                    rb6 = true;
                    rb5 = false;
                }
                break;
            case R.id.radioButton6:
                if (checked)
                {
                    rb6 = true;
                    rb5 = false;
                }
                else
                {
                    rb5 = true;
                    rb6 = false;
                }
                break;

            case R.id.radioButton7:
                if (checked)
                {
                    rb7 = true;
                    rb8 = false;
                }
                else
                {
                    rb8 = true;
                    rb7 = false;
                }
                break;
            case R.id.radioButton8:
                if (checked)
                {
                    rb8 = true;
                    rb7 = false;
                }
                else
                {
                    rb7 = true;
                    rb8 = false;
                }
                break;

            case R.id.radioButton9:
                if (checked)
                {
                    rb9 = true;
                    rb10 = false;
                }
                else
                {
                    rb10 = true;
                    rb9 = false;
                }
                break;
            case R.id.radioButton10:
                if (checked)
                {
                    rb10 = true;
                    rb9 = false;
                }
                else
                {
                    rb9 = true;
                    rb10 = false;
                }
                break;
        }
    }

    /** Общая часть работы с бд */
    public void rabota_BD()
    {
        /** БД */
        ProductHelper = new ProductDataBaseHelper(this);
        myDataBase = ProductHelper.openDataBase();
        /** Извлекаем массив из БД */
        /** Сначала создаём переменные */
        int user_vosrast = 0;
        // These starting values are what the screen shows when the query returns no row: age 0,
        // weight 0.0, and the first button of each pair checked except the radio5/radio6 pair,
        // where radio6 is checked.
        double user_ves = 0.0;
        int user_male = 1;
        int user_beremen = 0;
        int user_kg = 1;
        int user_ml = 1;
        int user_cm = 1;

        // No selection is passed, so every row in the table is read.
        Cursor cursor = myDataBase.query(ProductHelper.TABLE_NAME_USERINFO, new String[]
                        {ProductHelper.USER_VOSRAST, ProductHelper.USER_VES, ProductHelper.USER_POL_MALE, ProductHelper.USER_BEREMEN,
                                ProductHelper.KG_LBS, ProductHelper.OZ_ML,  ProductHelper.CM_FT
                        },
                null, null, null, null, null);
        // If several rows exist, the values of the last row win.
        while (cursor.moveToNext())
        {
            user_vosrast = cursor.getInt(cursor.getColumnIndex(ProductHelper.USER_VOSRAST));
            user_ves = cursor.getDouble(cursor.getColumnIndex(ProductHelper.USER_VES));
            user_male = cursor.getInt(cursor.getColumnIndex(ProductHelper.USER_POL_MALE));
            user_beremen = cursor.getInt(cursor.getColumnIndex(ProductHelper.USER_BEREMEN));
            user_kg = cursor.getInt(cursor.getColumnIndex(ProductHelper.KG_LBS));
            user_ml = cursor.getInt(cursor.getColumnIndex(ProductHelper.OZ_ML));
            user_cm = cursor.getInt(cursor.getColumnIndex(ProductHelper.CM_FT));
        }

        // setChecked does not call click handlers, so the matching flag is set here by hand. The
        // partner flag keeps its field default of false.
        if (user_kg==1)
        {
            radio1.setChecked(true);
            rb1 = true;
        }
        else
        {
            radio2.setChecked(true);
            rb2 = true;
            // The weight is stored in the first unit and shown in the second. Example: a stored
            // 70.0 is shown as 70.0 / 0.453592 ≈ 154.32. onSaveClick multiplies by the same factor
            // on the way back.
            user_ves = (user_ves / 0.453592);
        }
        if (user_male==1)
        {
            radio3.setChecked(true);
            rb3 = true;
        }
        else
        {
            radio4.setChecked(true);
            rb4 = true;
        }
        if (user_beremen==1)
        {
            radio5.setChecked(true);
            rb5 = true;
        }
        else
        {
            radio6.setChecked(true);
            rb6 = true;
        }
        if (user_cm==1)
        {
            radio7.setChecked(true);
            rb7 = true;
        }
        else
        {
            radio8.setChecked(true);
            rb8 = true;
        }
        if (user_ml==1)
        {
            radio9.setChecked(true);
            rb9 = true;
        }
        else
        {
            radio10.setChecked(true);
            rb10 = true;
        }

        // Records the exact text placed in the field so that onClickRadio can tell whether the
        // user has retyped it.
        shownVes = String.valueOf(user_ves);
        EdText.setText(shownVes);
        EdText2.setText(String.valueOf(user_vosrast));
        // Closing everything here means onSaveClick must open its own connection.
        cursor.close();
        myDataBase.close();
        ProductHelper.close();

    }

    /** кнопки */
    public void onSaveClick(View v){
        // A fresh helper and connection are opened here and closed on every exit path below.
        ProductHelper = new ProductDataBaseHelper(this);
        myDataBase = ProductHelper.openDataBase();
        /** переменные */
        edt = EdText.getText().toString();
        edt2 = EdText2.getText().toString();
        /** преобразование в double, int */
        int vosrast = 0;
        double vesit = 0.0;
        // Empty fields save as 0, and a comma in the weight is read as the decimal point. Text
        // that is not a number saves nothing and keeps the form open.
        try {
        if (edt2!=null && !edt2.isEmpty())
        {
            vosrast = Integer.parseInt(edt2);
        }
        if (edt!=null && !edt.isEmpty())
        {
            vesit = Double.parseDouble(edt.replace(',', '.'));
        }
        } catch (NumberFormatException e) {
            // The connection is already open at this point, so the early return has to close it as
            // well.
            myDataBase.close();
            ProductHelper.close();
            return;
        }
        /** записываем данные в базу данных */
        ContentValues cv = new ContentValues();
        //** .. Смотрим язык телефона */
        Locale locale = Locale.getDefault();
        // Three-letter ISO 639-2 code of the device language. The codes listed are stored
        // unchanged; for example, a German locale stores "deu".
        String language = locale.getISO3Language();
        switch (language) {
            case "rus":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "zho":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "spa":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "hin":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "ben":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "por":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "fra":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "deu":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "jpn":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "pol":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "tur":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "ita":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "kor":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            case "tam":
                cv.put(ProductHelper.USER_LANGUAGE, language);
                break;
            default:
                // Any language without a case, for example "ukr", is stored as "eng".
                cv.put(ProductHelper.USER_LANGUAGE, "eng");
                break;
        }
        cv.put(ProductHelper.NAME, "user");
        // Every save writes 1 to NOVOE.
        cv.put(ProductHelper.NOVOE, 1);
        cv.put(ProductHelper.USER_VOSRAST, vosrast);
        // rb1 true means the weight was typed in the stored unit and is saved as is, with KG_LBS
        // set to 1.
        if (rb1==true)
        {
            cv.put(ProductHelper.KG_LBS, 1);
            cv.put(ProductHelper.USER_VES, vesit);
        }
        else
        {
            cv.put(ProductHelper.KG_LBS, 0);
            // A weight typed in the second unit is converted back before storing. Example: 154.32
            // × 0.453592 ≈ 69.998 is saved with KG_LBS set to 0.
            cv.put(ProductHelper.USER_VES, (vesit * 0.453592));
        }
        // The remaining pairs are saved with the same mapping rabota_BD reads them with: radio3,
        // radio5, radio7 and radio9 stand for 1, and their partners for 0.
        if (rb3==true)
        {
            cv.put(ProductHelper.USER_POL_MALE, 1);
        }
        else
        {
            cv.put(ProductHelper.USER_POL_MALE, 0);
        }
        if (rb5==true)
        {
            cv.put(ProductHelper.USER_BEREMEN, 1);
        }
        else
        {
            cv.put(ProductHelper.USER_BEREMEN, 0);
        }
        if (rb7==true)
        {
            cv.put(ProductHelper.CM_FT, 1);
        }
        else
        {
            cv.put(ProductHelper.CM_FT, 0);
        }
        if (rb9==true)
        {
            cv.put(ProductHelper.OZ_ML, 1);
        }
        else
        {
            cv.put(ProductHelper.OZ_ML, 0);
        }
        // update only changes rows whose NAME is "user". If no such row exists, nothing is written
        // and the screen still moves on.
        myDataBase.update(ProductHelper.TABLE_NAME_USERINFO, cv, ProductHelper.NAME + "=?", new String[]{"user"});
        myDataBase.close();
        ProductHelper.close();
        // Opens the main screen and finishes this one, so Back from vitamain does not return to
        // the form.
        Intent intent = new Intent(this, vitamain.class);
        startActivity(intent);
        finish();
    }



    /**
     * Back opens the main screen instead of the default back behaviour. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(this, vitamain.class);
            startActivity(intent);
            finish();
        }
        // For Back this returns true without calling super, so the default back handling never
        // runs after the main screen has been opened.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
