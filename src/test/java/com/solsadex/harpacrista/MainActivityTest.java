/*
 * Robolectric tests that use MainActivity the way a user would, on the sample database: listing,
 * searching, opening hymns, marking favourites, changing font size, sharing and navigating back.
 * Each test checks what the screen, options menu, toasts and database hold afterwards. Tapping a
 * row recreates the activity, so open() returns the newly resumed instance and later steps must
 * use that one. Static state is reset before each test. query() reads and writes the copied
 * database file directly, so tests can seed favourites or inspect stored font size.
 */
package com.solsadex.harpacrista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.hymns.list.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the one screen, each done as a user does it, on the sample database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Row texts of the sample database in list order, each "number - title", as the list renders
     * them.
     */
    private static final List<String> ALL = List.of("1 - Manhã Serena", "2 - Caminho de Paz", "3 - Sementes",
            "4 - Porto Seguro", "5 - Canção da Tarde");

    /** MainActivity keeps its state in static fields: each test starts as a new process would. */
    @Before
    public void newProcess() {
        MainActivity.selectedIndex = -1;
        AppConfig.searchText = "";
    }

    private static MainActivity start() {
        // setup() drives create, start, resume and visible, so views and the options menu exist
        // before a test touches them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.recycler1);
        // A RecyclerView creates child views only after measure and layout; an exact 1000 by 5000
        // area is tall enough for all five sample rows, so getChildCount counts every row rather
        // than a partial screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The rows that the list shows on the screen. */
    private static List<String> rows(MainActivity a) {
        RecyclerView list = list(a);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is the TextView that HymnAdapter.onCreateViewHolder builds.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static CharSequence text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    /** Taps a row; the activity that then comes to the front shows the hymn. */
    private static MainActivity open(MainActivity a, int row) {
        // The click reaches the listener bound in onBindViewHolder, which sets selectedIndex and
        // calls recreate; idling the main looper lets the recreation finish, after which the
        // single resumed activity is the new instance and the old one is destroyed.
        list(a).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    private static void search(MainActivity a, String text) {
        ((EditText) a.findViewById(R.id.pesquisa)).setText(text);
    }

    private static void choose(MainActivity a, int item) {
        // performIdentifierAction dispatches the item as a menu tap, reaching
        // onOptionsItemSelected.
        a.optionsMenu.performIdentifierAction(item, 0);
    }

    private static int heart(MainActivity a) {
        // Robolectric records which drawable resource the icon was created from, so the result can
        // be compared with R.mipmap.coracao or coracao2.
        return shadowOf(a.optionsMenu.findItem(R.id.Favorito).getIcon()).getCreatedFromResId();
    }

    private static boolean upArrow(MainActivity a) {
        return (a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static int size(CharSequence text) {
        // Reads the first AbsoluteSizeSpan over the first character; it throws if the text is not
        // Spanned or carries no such span.
        return ((Spanned) text).getSpans(0, 1, AbsoluteSizeSpan.class)[0].getSize();
    }

    /** The first column of the first row that sql gives, if any. */
    private static String query(String sql, String... args) {
        // An update passed here runs when moveToFirst steps the cursor and returns null, since it
        // yields no row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void clickAndIdle(int button) {
        // The latest dialog is the leave confirmation that back on the list screen opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshStartCopiesDatabaseStoresSizeAndListsAllHymns() {
        MainActivity a = start();
        assertTrue(new File(a.getExternalFilesDir(null), "harpacrista6/harpacrista3.db").exists());
        // One FONTE row with the default size 45 is expected after a fresh start.
        assertEquals("1 45", query("select count(*) || ' ' || max(TamanhoLetra) from FONTE"));
        assertEquals("Harpa Cristã", a.getSupportActionBar().getTitle());
        assertFalse(upArrow(a));
        assertNotNull(a.optionsMenu.findItem(R.id.Favorito2));
        assertEquals("Todos Hinos", text(a, R.id.titulo1).toString().trim());
        assertEquals(ALL, rows(a));
        assertEquals(45, size(((TextView) list(a).getChildAt(0)).getText()));
    }

    @Test
    public void searchListsMatchesThenNoneThenAllAgain() {
        MainActivity a = start();
        search(a, "porto");
        assertEquals("Resultado da pesquisa 'porto'", text(a, R.id.titulo1).toString());
        assertEquals(List.of("4 - Porto Seguro"), rows(a));
        search(a, "nada disso");
        assertEquals(List.of(), rows(a));
        search(a, "");
        assertEquals(ALL, rows(a));
        // Enter on the list is consumed and leaves the full list unchanged.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertEquals(ALL, rows(a));
    }

    @Test
    public void everySampleHymnOpensWithUpArrowAndHeart() {
        MainActivity a = start();
        // After back, h shows the list again, so the next hymn is opened from it.
        for (int i = 0; i < ALL.size(); i++) {
            MainActivity h = open(a, i);
            String hymn = text(h, R.id.textM1).toString();
            // Passing the hymn text as the message shows the whole text if the check fails.
            assertTrue(hymn, hymn.startsWith(ALL.get(i) + "\nExemplo"));
            assertTrue(upArrow(h));
            assertEquals(R.mipmap.coracao2, heart(h));
            h.onBackPressed();
            a = h;
        }
    }

    @Test
    public void heartMarksTheOpenHymnKeepsTheMarkWhenReopenedAndUnmarks() {
        MainActivity h = open(start(), 1);
        // A favourite is marked by appending "+" to pesquisaHino, so the stored value before
        // marking is kept to compare both ways.
        String unmarked = query("select pesquisaHino from HARPA where idHino = ?", "2");
        choose(h, R.id.Favorito);
        assertEquals(R.mipmap.coracao, heart(h));
        assertEquals("Cadastrado como Favorito", ShadowToast.getTextOfLatestToast());
        assertEquals(unmarked + "+", query("select pesquisaHino from HARPA where idHino = ?", "2"));
        h.onBackPressed();
        h = open(h, 1);
        assertEquals(R.mipmap.coracao, heart(h));
        choose(h, R.id.Favorito);
        assertEquals(R.mipmap.coracao2, heart(h));
        assertEquals("Cadastrado como não Favorito", ShadowToast.getTextOfLatestToast());
        assertEquals(unmarked, query("select pesquisaHino from HARPA where idHino = ?", "2"));
    }

    @Test
    public void favouritesListShowsMarkedHymnsOrSaysNone() {
        MainActivity a = start();
        choose(a, R.id.Favorito2);
        assertEquals("\"Nenhum hino cadastrado como Favorito\"", text(a, R.id.titulo1).toString().trim());
        assertEquals(List.of(), rows(a));
        // Marks hymn 4 directly in the database; choosing Favorito2 again must reread it rather
        // than reuse the earlier empty result.
        query("update HARPA set pesquisaHino = pesquisaHino || ? where idHino = ?", "+", "4");
        choose(a, R.id.Favorito2);
        assertEquals("Hinos 'Favoritos:'", text(a, R.id.titulo1).toString());
        assertEquals(List.of("4 - Porto Seguro"), rows(a));
    }

    @Test
    public void fontSizeStepsByFiveWithinBoundsAndIsKeptForTheNextStart() {
        MainActivity h = open(start(), 0);
        choose(h, R.id.aumentar);
        assertEquals(50, size(text(h, R.id.textM1)));
        // From 50, thirty steps of five would reach 200, so ending at 150 shows the upper bound;
        // thirty steps down from 150 would pass zero, so 20 is the lower bound.
        for (int i = 0; i < 30; i++) choose(h, R.id.aumentar);
        assertEquals(150, (int) h.fontSize);
        for (int i = 0; i < 30; i++) choose(h, R.id.diminuir);
        assertEquals(20, (int) h.fontSize);
        choose(h, R.id.aumentar);
        // The last step from 20 to 25 is stored in the single FONTE row.
        assertEquals("1 25", query("select count(*) || ' ' || max(TamanhoLetra) from FONTE"));
        // A second start with selectedIndex back at -1 shows the list, whose rows and hymn text
        // must use the stored 25.
        MainActivity.selectedIndex = -1;
        MainActivity again = start();
        assertEquals(25, size(((TextView) list(again).getChildAt(0)).getText()));
        assertEquals(25, size(text(open(again, 0), R.id.textM1)));
    }

    @Test
    public void shareSendsTheHymnTextAndStoreLink() {
        MainActivity h = open(start(), 2);
        choose(h, R.id.compartilhar);
        // The send intent arrives wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent send = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Shared text is the hymn text, a newline, two spaces, then the store link.
        assertEquals(text(h, R.id.textM1) + "\n  https://play.google.com/store/apps/details?id=com.solsadex.harpacrista",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backReturnsToTheSearchResultAndUpToTheFavourites() {
        MainActivity a = start();
        search(a, "sementes");
        MainActivity h = open(a, 0);
        assertTrue(text(h, R.id.textM1).toString().startsWith("3 - Sementes"));
        h.onBackPressed();
        assertEquals("Resultado da pesquisa 'sementes'", text(h, R.id.titulo1).toString());
        assertEquals(List.of("3 - Sementes"), rows(h));
        assertFalse(upArrow(h));
        // Back on the list the menu no longer holds the hymn's heart item.
        assertNull(h.optionsMenu.findItem(R.id.Favorito));

        h = open(h, 0);
        choose(h, R.id.Favorito);
        h.onBackPressed();
        choose(h, R.id.Favorito2);
        h = open(h, 0);
        assertEquals(R.mipmap.coracao, heart(h));
        // The up arrow goes back to the favourites list from which the hymn was opened, not to the
        // earlier search.
        h.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("Hinos 'Favoritos:'", text(h, R.id.titulo1).toString());
        assertEquals(List.of("3 - Sementes"), rows(h));
    }

    @Test
    public void backOnTheListAsksToLeaveAndListsAllAgain() {
        MainActivity a = start();
        search(a, "porto");
        // Back with a search active lists all hymns again and opens the leave dialog; the negative
        // button keeps the activity, the positive one finishes it.
        a.onBackPressed();
        assertEquals(ALL, rows(a));
        clickAndIdle(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        clickAndIdle(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
