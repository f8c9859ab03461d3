/*
 * Keeps a prebuilt SQLite database, shipped in the app's assets, as the app's database file, and
 * exposes the table and column names that query code uses. openDataBase calls createDataBase,
 * which checks for the file and lets SQLiteOpenHelper compare its stored version through
 * getWritableDatabase and onUpgrade. When the file is missing or outdated, createDataBase copies
 * the asset over it; openDataBase then opens a read-write handle and caches it. The
 * databaseMustBeUpgraded flag is shared state: onUpgrade sets it, and checkDataBase consumes it by
 * deleting the file and clearing it. onCreate is empty because the schema and rows come from the
 * asset.
 */
package info.syvoro.vita;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProductDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade fire for an existing older file,
     * which leads createDataBase to replace that file with the asset copy.
     */
    public static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "itog.sqliteitog.sqlite";
    /**
     * Absolute path from the context's database directory, so the direct openDatabase calls and
     * the asset copy hit the same file that the helper manages.
     */
    private String DB_PATH;
    private Context myContext;
    /**
     * Cached handle returned by openDataBase; null until its first call.
     */
    public SQLiteDatabase myDataBase = null;

    /**
     * Table and column names as they exist in the asset database; query code reads these fields
     * instead of repeating literals.
     */
    public String  TABLE_NAME = "products",
            TABLE_NAME_USERINFO = "userinfo",
            TABLE_NAME_INFO = "info",
            TABLE_NAME_NUTRIENTS = "nutrients",
            TABLE_NAME_DATEPRODUCT = "dateproduct",
            TABLE_NAME_USERVITAMIN = "uservitamin";
    public String  NAME_PROD = "name_prod",
            ID_PROD = "id_prod",
            VES_PROD = "ves_prod",
            PROTEIN = "protein",
            FAT = "fat",
            UGLEVOD = "uglevod",
            CALORIC = "caloric",
            VITAMIN_A ="vitamin_a",
    VITAMIN_B1 ="vitamin_b1",
    VITAMIN_B2 ="vitamin_b2",
    VITAMIN_B3 ="vitamin_b3",
    VITAMIN_B6 ="vitamin_b6",
    VITAMIN_B9 ="vitamin_b9",
    VITAMIN_B12 ="vitamin_b12",
    VITAMIN_C="vitamin_c",
    VITAMIN_D="vitamin_d",
    VITAMIN_E="vitamin_e",
    VITAMIN_H ="vitamin_h",
    VITAMIN_PP ="vitamin_pp",
    VITAMIN_B4="vitamin_b4",
            FERRUM="ferrum",
            KALIJ="kalij",
            CALCIUM="calcium",
            SILICAT="silicat",
            MAGNIUM ="magnium",
            SERA ="sera",
            IOD ="iod",
            MEDJ="medj",
            SELEN="selen",
            FTOR= "ftor",
            CHROM= "chrom",
            ZINK ="zink",
            SAHAR ="sahar",
            VOLOKNA="volokna",
            HOLESTERIN="holesterin";
    public String UID = "_id",
                  NAME = "name",
                  CATEGORY = "category",
                  NUTRIENT = "nutrient",
                  VALUE = "value",
                  PRODUCT = "product",
                  NAME_US = "name_us",
                  UNIT_US = "unit_us",
                  NAME_KOR = "name_kor",
                  NAME_JAPON = "name_japon",
                  NAME_FRAN = "name_fran",
                  NAME_ISP = "name_isp",
                  NAME_KIT = "name_kit",
                  NAME_ARAB = "name_arab",
                  NAME_IND = "nname_ind",
                  NAME_NEM = "name_nem",
                  NAME_PORT = "name_port",
                  NAME_IT = "name_it",
                  NAME_BENG = "name_beng",
                  NAME_TUR = "name_tur",
                  NAME_TAM = "name_tam",
                  NAME_POL ="name_pol";
    public String  USER_VOSRAST = "user_vosrast",
                   USER_VOSRAST_MAX = "user_vosrast_max",
                   USER_VES = "user_ves",
                   USER_POL_MALE = "user_pol_male",
                   USER_BEREMEN = "user_beremen",
                   USER_LANGUAGE = "user_language",
                   KG_LBS = "kg_lbs",
                   OZ_ML = "oz_ml",
                   CM_FT = "cm_ft";
    public String NOVOE="novoe";

    public boolean databaseMustBeUpgraded = false;

    public ProductDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        DB_PATH = myContext.getDatabasePath(DB_NAME).getPath();
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        // Opening an existing file through the helper lets it compare the stored version with
        // DATABASE_VERSION. When the stored version is lower, onUpgrade only sets
        // databaseMustBeUpgraded; the helper is then closed and checkDataBase deletes the file, so
        // that it is copied again from assets below.
        if (dbExist) {
            getWritableDatabase();
            if (databaseMustBeUpgraded) {
                close();
                dbExist = checkDataBase();
            }
        }
        if (!dbExist) {
            // creates an empty database that is then overwritten from assets
            this.getReadableDatabase();
            copyDataBase();
        }
    }

    /**
     * Returns true when the file at DB_PATH opens read-write. A pending upgrade flag first deletes
     * the file, so the result is then false and the asset is copied again. A failed open is
     * swallowed and reported as false.
     */
    public boolean checkDataBase() {
        if (databaseMustBeUpgraded) {
            deleteDatabase();
            databaseMustBeUpgraded = false;
        }

        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLException e) {}
        if (checkDB != null) {
            checkDB.close();
            return true;
        }
        return false;
    }

    /**
     * Streams the asset over DB_PATH in 1024-byte chunks; read returns -1 at end of stream, which
     * ends the loop.
     */
    private void copyDataBase() throws IOException {
        // Both streams are closed also when a read or write fails.
        try (InputStream myInput = myContext.getAssets().open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(DB_PATH)) {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        }
    }

    /**
     * Precondition for callers: this is the entry point, since it runs the existence and version
     * check before the first open.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        // The handle is opened once per helper instance, and later calls return the cached one. If
        // createDataBase throws IOException, it is handed on as an SQLException.
        if (myDataBase == null) {
            try {
                createDataBase();
                myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (IOException e) {
                throw new SQLException("Could not copy " + DB_NAME, e);
            }
        }
        return myDataBase;
    }


    @Override
    public synchronized void close() {
        if(myDataBase != null ) myDataBase.close();
        super.close();
    }


    /**
     * Removes the file only if it exists; the boolean result of delete is not checked.
     */
    public void deleteDatabase() {
        File file = new File(DB_PATH);

        if (file.exists()) file.delete();
    }


    /**
     * Empty on purpose: tables and rows arrive through copyDataBase, not through SQL here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only records the need for a new copy; the file is replaced later by checkDataBase, not
        // inside this callback. Example: a stored version of 1 with DATABASE_VERSION 2 sets the
        // flag to true.
        if (newVersion > oldVersion) databaseMustBeUpgraded = true;
    }

}
