/*
 * Shows a hymnal as a searchable list of titles and as a single formatted hymn, both read from one
 * SQLite file under the app's external files directory. On first run every root asset is copied
 * there and a FONTE row with the default letter size is added; each start then reads that size
 * back. Static fields (selectedIndex, hymnCursor, hymnDb, currentSearch, searchMode) outlive the
 * instance, so a new instance either renders the hymn at selectedIndex or builds the full list.
 * searchHymns and loadFavorites swap hymnCursor and hymnDb, encheListaHarpa turns the cursor into
 * HymnItems, and abrirDados or abrirDados2 put them on screen.
 */
package com.solsadex.harpacrista;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hymns.list.AppConfig;
import app.hymns.list.HymnAdapter;
import app.hymns.list.HymnItem;
import app.hymns.list.SearchWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    /**
     * Looked up again by abrirDados after each layout switch, because setContentView replaces the
     * views.
     */
    public RecyclerView recyclerView;
    public EditText searchField;
    /**
     * Static, so the list title, the current hymn or row text and the search text survive into the
     * next instance; hymnText holds the last hymn or title that was built.
     */
    public static SpannableString titleText, hymnText, searchFieldText;
    public Spanned hymnHtml, titleHtml;
    public AlertDialog dialog;
    /**
     * Position in hymnCursor of the hymn to show; -1 means show the list. Being static, a value
     * above -1 makes the next onCreate render that row instead of the list.
     */
    public static Integer selectedIndex = -1;
    /**
     * Passed to the methods that take a View; none of them read the argument.
     */
    public View nullView = null;
    public Integer counter = 1;
    /**
     * Span size used everywhere, starting at 45 and kept between 20 and 150 in steps of 5 by
     * aumentaTexto and diminuiTexto.
     */
    public Integer fontSize = 45;
    /**
     * Value last written to FONTE; saveFontSize uses it to find the row to update.
     */
    public Integer savedFontSize = 60;
    /**
     * pesquisaHino of the open hymn; a trailing "+" marks a favourite, and the favourite toggle
     * uses the current value as its WHERE key.
     */
    public static String currentSearch = "";
    /**
     * Cursor behind both the list and the open hymn; list positions index into whichever query it
     * last ran.
     */
    public static Cursor hymnCursor = null;
    public static Cursor fontCursor = null;

    public AppConfig appConfig = null;
    public TextView titleView = null;
    /** Handle that hymnCursor reads from, so it is static like the cursor. */
    public static SQLiteDatabase hymnDb = null;
    public SQLiteDatabase fontDb = null;
    public SQLiteDatabase favoriteDb = null;

    public List<HymnItem> hymnItems = new ArrayList<>();
    public HymnAdapter adapter;

    public static String searchMode = null;
    public TextView hymnView = null;

    public Menu optionsMenu = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);


        // Starts in the hymn layout; the list branch below replaces it through ativarLayout.
        setContentView(R.layout.activity_main);
        //UI initialization

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Harpa Cristã");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // Set before the hymn branch so onCreateOptionsMenu inflates the hymn menu; ativarLayout
        // clears it on the list branch.
        AppConfig.inHymnView = true;

        recyclerView = findViewById(R.id.recycler1);


        // getExternalFilesDir may return null when that storage is unavailable, which would make
        // getPath throw here.
        String path = getExternalFilesDir(null).getPath();

        AppConfig.dataDir = path + "/harpacrista6/";
        AppConfig.dbPath = AppConfig.dataDir + "harpacrista3.db";

        hymnView = findViewById(R.id.textM1);

        File file = new File(AppConfig.dataDir + "harpacrista3.db");

        // The database file's absence marks a first run: the assets are copied and the FONTE row
        // is seeded only then.
        if( !file.exists() ) {

            //Verifica se o banco de dados existe no devido local, senão o monta no local do assets folder
            AssetManager am = getAssets();
            String[] files = null;

            try {
                // Lists the asset root; each name found is copied under the same name into
                // dataDir.
                files = am.list("");
            } catch (IOException e) {
                Log.e("tag", "Failed to get asset file list.", e);
            }
            if (files != null) {
                for (String filename : files) {
                    InputStream in = null;
                    OutputStream out = null;

                    try {
                        in = am.open(filename);


                        File dir = new File(AppConfig.dataDir);
                        // One level only; the parent comes from getExternalFilesDir. Repeating it
                        // for every file is harmless because mkdir just returns false once the
                        // directory exists.
                        dir.mkdir();

                        String outFile = AppConfig.dataDir + filename;
                        out = new FileOutputStream(outFile);

                        // Copies in 1024-byte chunks until read returns -1, writing only the bytes
                        // actually read in each pass.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }

                    } catch (IOException e) {
                        // A failed file is logged and the loop moves on to the next asset.
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                        if (out != null) {
                            try {
                                out.flush();
                                out.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                    }
                }
            }

            try {


                // Seeds FONTE with a single row holding the default size 45, which the block below
                // and saveFontSize rely on.
                fontDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
                fontDb.execSQL("CREATE TABLE IF NOT EXISTS FONTE (TamanhoLetra INTEGER,  idFont INTEGER primary key asc) ");
                fontCursor = fontDb.rawQuery("select * from FONTE", null);

                ContentValues values = new ContentValues();
                values.put( "TamanhoLetra", fontSize );

                fontDb.insert("FONTE", null, values);
                fontCursor.close();
                fontDb.close();


            } catch (Exception ex) {
                showError("erro na pesquisa3346346279");
            }
        }

        counter =  counter -  1;


        //Pega o tamanho da letra salvo
        try{
            // Reads the size from the first FONTE row; if the table is empty, getInt throws, the
            // error dialog shows and fontSize stays 45.
            fontDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
            fontDb.execSQL("CREATE TABLE IF NOT EXISTS FONTE (TamanhoLetra INTEGER,  idFont INTEGER primary key asc) ");
            fontCursor = fontDb.rawQuery("select * from FONTE", null);

            fontCursor.moveToFirst();

            fontSize = fontCursor.getInt(fontCursor.getColumnIndex("TamanhoLetra") );

            // Remembers the stored value so saveFontSize can match this row later.
            savedFontSize = fontSize;
            fontCursor.close();
            fontDb.close();

        }catch (Exception ex) {showError("erro na pesquisa3326545279");}


        // Uses the static cursor left by the previous instance, already pointing at the query the
        // list came from.
        if (selectedIndex > -1) {

            hymnCursor.moveToPosition(selectedIndex);

            String tituloStr = hymnCursor.getString(hymnCursor.getColumnIndex("tituloHino"));
            String autorStr = hymnCursor.getString(hymnCursor.getColumnIndex("autorHino"));
            String versoUmStr = hymnCursor.getString(hymnCursor.getColumnIndex("versoUmHino"));
            String coroStr = hymnCursor.getString(hymnCursor.getColumnIndex("coroHino"));
            String versoRestanteStr = hymnCursor.getString(hymnCursor.getColumnIndex("versoRestanteHino"));

            // Concatenates title, author, first verse, chorus and remaining verses in that order;
            // formatHymn's offsets assume this order.
            String hymnHtmlTxt = "<font size='40' color='red'><u><big><b>" + tituloStr + "</b></big></u>" +
                    "<small>" + autorStr + "</small></font> " +
                    "<font size='40' color='brown'>" + versoUmStr + "</font>" +
                    "<font color='blue'><b>" + coroStr + "</b></font>" +
                    "<font color='brown'>" + versoRestanteStr + "</font>";

            hymnHtml = Html.fromHtml(hymnHtmlTxt, Html.FROM_HTML_MODE_LEGACY);

            // Re-spans hymnHtml with the saved size and per-section colours, overriding the font
            // tags above.
            formatHymn();

            hymnView.setText(hymnText);

            // Recorded so the favourite toggle knows this row's current pesquisaHino.
            currentSearch = hymnCursor.getString(hymnCursor.getColumnIndex("pesquisaHino"));
        }
        else {


            //MONTA A LISTA COM OS HINOS
            try {

                // A recreated list replaces the last instance's cursor and its handle.
                if (hymnCursor != null) {
                    hymnCursor.close();
                    hymnDb.close();
                }
                hymnDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
                // Makes the query below work even on a database file that lacks HARPA.
                hymnDb.execSQL("CREATE TABLE IF NOT EXISTS HARPA (tituloHino text, autorHino text,versoUmHino text,coroHino text,versoRestanteHino text,pesquisaHino text, idHino INTEGER primary key asc) ");
                hymnCursor = hymnDb.rawQuery("select * from HARPA", null);
                hymnCursor.moveToFirst();
                hymnCursor.moveToPosition(0);
                // Reading a column throws on an empty table, which lands in the catch and shows
                // the error dialog.
                String coroStr = hymnCursor.getString(hymnCursor.getColumnIndex("coroHino"));

            } catch (Exception ex) {
                showError("Erro ao ler o banco de dados3475");
            }


            // One HymnItem per row, carrying the row's cursor position z so a tap can be mapped
            // back to the row.
            for (int z = 0; z < hymnCursor.getCount(); z++) {
                hymnCursor.moveToPosition(z);
                String tituloStr = hymnCursor.getString(hymnCursor.getColumnIndex("tituloHino"));
                String tituloFormatado = "<font size='100px' color='blue'><u><big>" + tituloStr + "</big></u></font>";
                hymnHtml = Html.fromHtml(tituloFormatado, Html.FROM_HTML_MODE_LEGACY);
                hymnText = new SpannableString(hymnHtml);
                // The absolute span sets the size from fontSize regardless of the big tag in the
                // markup.
                hymnText.setSpan(new AbsoluteSizeSpan(fontSize), 0, hymnHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                hymnText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, hymnHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                hymnItems.add(new HymnItem(hymnText, z));
            }

            searchMode = "Todos Hinos:";

            titleHtml = Html.fromHtml("<font color='red'>Todos Hinos " +
                    "</font><font color='orange'>");
            titleText = new SpannableString(titleHtml);
            titleText.setSpan(new AbsoluteSizeSpan(fontSize), 0, titleHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);



            // The list layout has to be inflated first, since abrirDados looks up recycler1 and
            // titulo1 in it.
            ativarLayout(nullView);

            abrirDados(nullView);

        }

    }

    /**
     * Switches to the list layout and points HymnAdapter's static fields at this instance.
     */
    public void ativarLayout(View v)
    {
        HymnAdapter.activity = this;
        HymnAdapter.context = this;
        // The list is the top level, so the up arrow is hidden here and shown again in the hymn
        // view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        AppConfig.inHymnView = false;
        setContentView(R.layout.layout);
        searchField = findViewById(R.id.pesquisa);

        // Restores the last search text, sized like the rest of the list.
        searchFieldText = new SpannableString(AppConfig.searchText);
        searchFieldText.setSpan(new AbsoluteSizeSpan(this.fontSize), 0, AppConfig.searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        searchField.setText(searchFieldText);
        searchField.selectAll();
        // The watcher is added after setText, so restoring the text does not trigger a search.
        searchField.addTextChangedListener(new SearchWatcher(this));

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // onBackPressed calls this directly with the stored menu, so clearing first keeps items
        // from being inflated twice.
        menu.clear();
        if (AppConfig.inHymnView) {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.layout_menu, menu);


            // Chooses the heart from the last character of the current row's pesquisaHino: coracao
            // for a trailing "+", coracao2 otherwise. The cursor must be on the open hymn and the
            // value non-empty.
            if (!hymnCursor.getString(hymnCursor.getColumnIndex("pesquisaHino")).substring(hymnCursor.getString(hymnCursor.getColumnIndex("pesquisaHino")).length() - 1).equals("+")) {

                optionsMenu.findItem(R.id.Favorito).setIcon(R.mipmap.coracao2);
            }
            else {
                optionsMenu.findItem(R.id.Favorito).setIcon(R.mipmap.coracao);
            }

            AppConfig.inHymnView = true;
        }
        else {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.layout_menu2, menu);
        }



        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.Favorito:

                // A separate handle for the toggle, closed at the end of this case.
                favoriteDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
                favoriteDb.execSQL("CREATE TABLE IF NOT EXISTS HARPA (tituloHino text, autorHino text,versoUmHino text,coroHino text,versoRestanteHino text,pesquisaHino text, idHino INTEGER primary key asc) ");
                Cursor favoriteCursor = favoriteDb.rawQuery("select * from HARPA",null);


                // Toggles the trailing "+": for example "hino x+" becomes "hino x" and back. Every
                // row whose pesquisaHino equals currentSearch is updated, and currentSearch must
                // be non-empty for substring to work.
                if (currentSearch.substring(currentSearch.length() - 1).equals("+")) {

                    item.setIcon(R.mipmap.coracao2);

                    ContentValues values = new ContentValues();
                    values.put( "pesquisaHino", currentSearch.substring(0,currentSearch.length() - 1) );
                    favoriteDb.update("HARPA", values,"pesquisaHino = ?",new String[] {currentSearch});
                    // Kept in step with the row so a second tap toggles back.
                    currentSearch = currentSearch.substring(0,currentSearch.length() - 1);
                    Toast.makeText(MainActivity.this, "Cadastrado como não Favorito", Toast.LENGTH_SHORT).show();

                }
                else {

                    item.setIcon(R.mipmap.coracao);

                    ContentValues values = new ContentValues();

                    values.put( "pesquisaHino", currentSearch + "+" );
                    favoriteDb.update("HARPA", values, "pesquisaHino = ?", new String[] {currentSearch});
                    currentSearch = currentSearch + "+";
                    Toast.makeText(MainActivity.this, "Cadastrado como Favorito", Toast.LENGTH_SHORT).show();

                }
                favoriteCursor.close();
                favoriteDb.close();
                break;

            case R.id.Favorito2:

                // Replaces hymnCursor with favourite rows and refills hymnItems; abrirDados2 then
                // shows them with the existing adapter.
                loadFavorites();

                abrirDados2(nullView);

                break;


            case R.id.aumentar:

                aumentaTexto(nullView);

                break;

            case R.id.diminuir:

                diminuiTexto(nullView);

                break;

            case R.id.menu_diminuir:



                break;

            case R.id.compartilhar:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // hymnText's characters are shared without spans, followed by a fixed suffix.
                sendIntent.putExtra(Intent.EXTRA_TEXT, hymnText + "\n  https://play.google.com/store/apps/details?id=com.solsadex.harpacrista");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, null));

                break;

            case android.R.id.home:


                // Up behaves exactly like back.
                onBackPressed();


                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Rebuilds hymnText from hymnHtml, giving each section its own size and colour span; hymnHtml
     * and hymnCursor's position must still match the same hymn.
     */
    public final void formatHymn() {

        // Each field is parsed alone only to measure its visible length, since tags add no
        // characters.
        Spanned tituloHtml = Html.fromHtml(hymnCursor.getString(hymnCursor.getColumnIndex("tituloHino")), Html.FROM_HTML_MODE_LEGACY);
        Spanned autorHtml = Html.fromHtml(hymnCursor.getString(hymnCursor.getColumnIndex("autorHino")), Html.FROM_HTML_MODE_LEGACY);
        Spanned versoUmHtml = Html.fromHtml(hymnCursor.getString(hymnCursor.getColumnIndex("versoUmHino")), Html.FROM_HTML_MODE_LEGACY);
        Spanned coroHtml = Html.fromHtml(hymnCursor.getString(hymnCursor.getColumnIndex("coroHino")), Html.FROM_HTML_MODE_LEGACY);
        Spanned versoRestanteHtml = Html.fromHtml(hymnCursor.getString(hymnCursor.getColumnIndex("versoRestanteHino")), Html.FROM_HTML_MODE_LEGACY);

        // Section boundaries inside the full hymn text
        int autorStart = tituloHtml.length();
        // Offsets are running sums; for lengths 10, 5, 20, 8 and 30 they are 10, 15, 35, 43 and
        // 73. hymnHtml must reach versoRestanteEnd, or setSpan throws.
        int versoUmStart = autorStart + autorHtml.length();
        int coroStart = versoUmStart + versoUmHtml.length();
        int versoRestanteStart = coroStart + coroHtml.length();
        int versoRestanteEnd = versoRestanteStart + versoRestanteHtml.length();

        hymnText = new SpannableString(hymnHtml);
        hymnText.setSpan(new AbsoluteSizeSpan(fontSize), 0, autorStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hymnText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, autorStart, 0);

        // The author is drawn smaller: at fontSize 45 the span size is (int) 25.0, so 25.
        hymnText.setSpan(new AbsoluteSizeSpan((int) (fontSize / 1.8)), autorStart, versoUmStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hymnText.setSpan(new ForegroundColorSpan(Color.parseColor("#D1680D")), autorStart, versoUmStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        hymnText.setSpan(new AbsoluteSizeSpan(fontSize), versoUmStart, coroStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hymnText.setSpan(new ForegroundColorSpan(Color.BLUE), versoUmStart, coroStart, 0);

        hymnText.setSpan(new AbsoluteSizeSpan(fontSize), coroStart, versoRestanteStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hymnText.setSpan(new ForegroundColorSpan(Color.RED), coroStart, versoRestanteStart, 0);

        hymnText.setSpan(new AbsoluteSizeSpan(fontSize), versoRestanteStart, versoRestanteEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        hymnText.setSpan(new ForegroundColorSpan(Color.BLUE), versoRestanteStart, versoRestanteEnd, 0);
    }

    /**
     * Creates a new adapter over hymnItems; needed after each ativarLayout, because the layout's
     * RecyclerView is new.
     */
    public void abrirDados(View v) {

        recyclerView = findViewById(R.id.recycler1);
        titleView = findViewById(R.id.titulo1);
        titleView.setText(titleText);
        adapter = new HymnAdapter(hymnItems,this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Creates no adapter and keeps the stored recyclerView and titleView, so abrirDados must have
     * run on the current layout and hymnItems must already be refilled.
     */
    public void abrirDados2(View v) {



        titleView.setText(titleText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    public void aumentaTexto(View v){

        // Grows by 5 up to 150: 145 becomes 150, and at 150 nothing changes.
        if (fontSize < 150) {
            fontSize = fontSize + 5;

            // Stored first so the new size survives a restart, then the hymn is re-spanned at the
            // same cursor row.
            saveFontSize();

            formatHymn();

            hymnView.setText(hymnText);
        }
    }

    public void diminuiTexto(View v) {
        // Shrinks by 5 down to 20: 25 becomes 20, and at 20 nothing changes.
        if (fontSize > 20){
            fontSize = fontSize - 5;

            saveFontSize();
            formatHymn();

            hymnView.setText(hymnText);
        }
    }

    /**
     * Refills hymnItems in place from hymnCursor's current query; an empty cursor leaves the list
     * empty.
     */
    public void encheListaHarpa(View v) {

        hymnItems.clear();


        try {

            if ( hymnCursor.getCount() > 0) {

                for (int z = 0; z < hymnCursor.getCount(); z++) {

                    hymnCursor.moveToPosition(z);

                    String tituloStr = hymnCursor.getString(hymnCursor.getColumnIndex("tituloHino"));


                    // Same title styling as onCreate's list, without the size attribute; the span
                    // below sets the size anyway.
                    String tituloFormatado = "<font color='blue'><u><big>" + tituloStr + "</big></u></font>";
                    hymnHtml = Html.fromHtml(tituloFormatado);
                    hymnText = new SpannableString(hymnHtml);
                    hymnText.setSpan(new AbsoluteSizeSpan(fontSize), 0, hymnHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    hymnText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, hymnHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    // z is the position within this query, so it matches hymnCursor only until the
                    // next query replaces it.
                    hymnItems.add(new HymnItem(hymnText, z));


                }

            }

        }catch (Exception ex) {showError("erro na pesquisa135");}
    }

    /**
     * Clears the field so searchHymns matches every row, then replaces its title with the
     * all-hymns one.
     */
    public void inicio(View v){

        searchField.setText("");

        searchHymns();

        // Built after searchHymns, because that method sets its own search-result title.
        titleHtml = Html.fromHtml("<font color='red'>Todos Hinos:" + "</font>");
        titleText = new SpannableString(titleHtml);
        titleText.setSpan(new AbsoluteSizeSpan(fontSize), 0, titleHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        abrirDados2(v);

    }

    @Override
    public void onBackPressed() {

        // Reset first, so a recreated instance shows the list rather than the hymn.
        selectedIndex = -1;

        if (AppConfig.inHymnView) {



            // From the hymn view, back returns to the list instead of leaving.
            ativarLayout(nullView);


            // Rebuilds the list the user came from: favourites when searchMode is "+", otherwise
            // whatever hymnCursor already holds. That query is run again first, so a heart changed in
            // the hymn shows when that hymn is opened again; loadFavorites queries anew by itself.
            if (searchMode.equals("+"))
                loadFavorites();
            else {
                hymnCursor.requery();
                encheListaHarpa(nullView);
            }


            abrirDados(nullView);

            // Called directly so the list menu replaces the hymn menu at once.
            onCreateOptionsMenu(optionsMenu);
            // Selected, so typing replaces the previous search text.
            searchField.selectAll();
        }
        else {
            //Crie um gerador de alerta
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            //define o titulo
            builder.setTitle("dev@mail.example");
            //define a mensagem
            builder.setMessage("Desenvolvido pelo Rafael");
            //define um botão como positivo
            builder.setPositiveButton("Sair", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            //define um botão como negativo.
            builder.setNegativeButton(" Não sair", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            //cria o AlertDialog
            dialog = builder.create();
            //Exibe
            dialog.show();
            // While the exit dialog is open, the list is reset to all hymns behind it.
            inicio(nullView);
        }




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's static fields would keep this instance alive; the next list sets them again.
        // A newer instance that has already set them keeps them.
        if (HymnAdapter.activity == this) {
            HymnAdapter.activity = null;
            HymnAdapter.context = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Swallows Enter releases so the search field's key press goes no further.
        if( keyCode == KeyEvent.KEYCODE_ENTER )
        {
            return true;
        }
        else
            return super.onKeyUp( keyCode, event);
    }

    /**
     * Points hymnCursor at rows marked with "+" and rebuilds the title and hymnItems for them.
     */
    public final void loadFavorites(){


        try {
            // Closed before the field is replaced, so the old cursor is not left open.
            hymnCursor.close();

            searchMode = "+";
            //MONTA A LISTA COM OS HINOS
            SQLiteDatabase previousDb = hymnDb;
            // The new handle is opened before the old one is closed and is then stored in the
            // static field.
            hymnDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
            previousDb.close();
            hymnDb.execSQL("CREATE TABLE IF NOT EXISTS HARPA (tituloHino text, autorHino text,versoUmHino text,coroHino text,versoRestanteHino text,pesquisaHino text, idHino INTEGER primary key asc) ");

            // Matches any pesquisaHino containing "+"; searchMode is the fixed "+" set above.
            hymnCursor = hymnDb.rawQuery("select * from HARPA WHERE pesquisaHino LIKE '%" + searchMode + "%'", null);
            hymnCursor.moveToFirst();

        } catch (Exception ex) {
            // On failure, hymnCursor is reopened with a fixed-pattern query so the code below
            // still has an open cursor.
            hymnCursor = hymnDb.rawQuery("select * from HARPA WHERE pesquisaHino LIKE '20673lwbbvbv'", null);
            hymnCursor.moveToFirst();
        }



        // An empty result gets a notice title instead of the favourites heading.
        if(hymnCursor.getCount() == 0)
            titleHtml = Html.fromHtml("<font color='red'>" +
                    "\"Nenhum hino cadastrado como Favorito\" </font>");
        else
            titleHtml = Html.fromHtml("<font color='red'>Hinos " +
                    "</font><font color='orange'> '" + "Favoritos:" + "'</font>");

        titleText = new SpannableString(titleHtml);
        titleText.setSpan(new AbsoluteSizeSpan(fontSize), 0, titleHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        encheListaHarpa(nullView);
    }
    public final void saveFontSize()
    {
        try{

            fontDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
            fontDb.execSQL("CREATE TABLE IF NOT EXISTS FONTE (TamanhoLetra INTEGER,  idFont INTEGER primary key asc) ");
            fontCursor = fontDb.rawQuery("select * from FONTE", null);

            ContentValues values = new ContentValues();
            values.put( "TamanhoLetra", fontSize );

            // Matches the stored row by its value: with savedFontSize 45 and fontSize 50, rows
            // holding 45 become 50.
            String whereClause = "TamanhoLetra=" + savedFontSize;

            fontDb.update("FONTE", values, whereClause, null);
            fontCursor.close();
            fontDb.close();

            // Updated only after the write succeeds; after a failure the old value still matches
            // the stored row on the next save.
            savedFontSize = fontSize;


        }catch (Exception ex) {showError("erro na pesquisa3226979");}
    }
    public void showError(String err)
    {
        //Crie um gerador de alerta
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //define o titulo
        builder.setTitle("Desenvolvimento dev@mail.example");
        //define a mensagem
        builder.setMessage(err);

        //cria o AlertDialog
        dialog = builder.create();
        //Exibe
        dialog.show();
    }
    public void ver(View view)
    {

    }
    /**
     * Runs the text in the search field against pesquisaHino, saves the text for ativarLayout and
     * refills hymnItems.
     */
    public void searchHymns(){

        try{


            hymnCursor.close();

            searchField = findViewById(R.id.pesquisa);
            // Kept in AppConfig so ativarLayout puts it back into the field when the list is
            // rebuilt.
            AppConfig.searchText = "" + searchField.getText();
            // Any value other than "+" makes onBackPressed requery and reuse this search.
            searchMode = "";

            titleHtml = Html.fromHtml("<font color='red'>Resultado da pesquisa " +
                    "</font><font color='orange'> '" + AppConfig.searchText + "'</font>");
            titleText = new SpannableString(titleHtml);
            titleText.setSpan(new AbsoluteSizeSpan(fontSize), 0, titleHtml.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SQLiteDatabase previousDb = hymnDb;
            hymnDb = this.openOrCreateDatabase(AppConfig.dbPath, SQLiteDatabase.OPEN_READWRITE, null);
            previousDb.close();
            hymnDb.execSQL("CREATE TABLE IF NOT EXISTS HARPA (tituloHino text, autorHino text,versoUmHino text,coroHino text,versoRestanteHino text,pesquisaHino text, idHino INTEGER primary key asc) ");
            // The text is a bound argument wrapped in %: "abc" becomes "%abc%", and an empty field
            // gives "%%", which matches every non-null value.
            hymnCursor = hymnDb.rawQuery("select * from HARPA WHERE pesquisaHino LIKE ?", new String[] {"%" + searchField.getText() + "%"});
            hymnCursor.moveToFirst();

        }catch (Exception ex) {
            // Same fallback as in loadFavorites: hymnCursor is replaced by a fixed-pattern query
            // so encheListaHarpa has a cursor to read.
            hymnCursor = hymnDb.rawQuery("select * from HARPA WHERE pesquisaHino LIKE '20673lwbbvbv'", null);
            hymnCursor.moveToFirst();
        }

        encheListaHarpa(nullView);

    }

}
