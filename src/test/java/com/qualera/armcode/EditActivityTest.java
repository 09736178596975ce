/*
 * Drives EditActivity end to end, with a PrinterStandIn on the Bluetooth link and the server from
 * AppTest supplying login, print defaults, banner and templates. Before each test the account is
 * registered and logged in by direct HTTP calls, and its account and token are written to
 * SaveData. open() then starts the screen and blocks until both the link and the server defaults
 * have arrived. Tests tap views and answer dialogs through pick and enter. They check fields,
 * toasts, SaveData keys, preview bitmaps and the TSPL bytes the printer received, with print()
 * spacing taps to fit the button's three-second limit.
 */
package com.qualera.armcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;
import com.qualera.armcode.utils.LoginInfo;
import com.qualera.armcode.utils.SaveData;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import standin.PrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest extends AppTest {
    /**
     * Keeps every byte the app writes over the link, read back through received() and
     * receivedText(); the status given to setStatus decides the printer-status line the screen
     * later shows.
     */
    private PrinterStandIn printer;
    /**
     * Same store the activity reads, so tests can seed it and check what the screen saved.
     */
    private SaveData saveData;

    @Before
    public void signInWithAPrinter() throws Exception {
        // The connection needs this permission granted before the activity opens the link.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        printer = new PrinterStandIn("00:11:22:33:44:01", "Printer A");
        register("13812345678", "password1");
        HttpInterface httpInterface = RetrofitCreator.getInstance().getRetrofit().create(HttpInterface.class);
        // Logging in by a direct call skips LoginActivity and the permissions its button asks for
        // (see allowLogin).
        LoginInfo login = httpInterface.userLogin(new UserInfo("13812345678", "password1")).execute().body();
        saveData = new SaveData(app);
        saveData.saveString("13812345678", "RecentLoginAccount");
        // The account and jti id go under the keys the screen reads, as a sign-in through the app
        // would leave them.
        saveData.saveString(login.getData().getJtiId(), "token");
        // Called after the token is saved so later requests made by the app use it.
        RetrofitCreator.updateToken();
    }

    private EditActivity open() {
        // The activity connects to the device named in this extra.
        Intent intent = new Intent(app, EditActivity.class).putExtra("device", printer.device());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Polls the main looper, for up to ten seconds, until the link reports success.
        waitFor(() -> text(activity.findViewById(R.id.tv_connect_status)).equals("Printer A连接成功"));
        // the server's print defaults
        waitFor(() -> text(activity.findViewById(R.id.etSpeed)).equals("3"));
        return activity;
    }

    private static String field(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * Casts to ColorDrawable, so it only works for views whose background is a plain colour, as
     * the status bars' are.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Picks an item of the list dialog just opened. */
    private static void pick(int index) {
        ListView list = ((AlertDialog) latestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the dialog's
        // listener then fires as for a real tap.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // Runs what the choice posted to the main looper before the test reads the result.
        idle();
    }

    /** Types into the parameter dialog just opened and confirms. */
    private static void enter(String value) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(value);
        dialog.findViewById(R.id.confirm).performClick();
    }

    private static Bitmap preview(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.previewBitmap)).getDrawable()).getBitmap();
    }

    /**
     * Wall-clock time of the last tap; static, so it is shared by every instance of this class.
     */
    private static long lastPrint;

    /** Taps print; the button takes one tap in three seconds of the wall clock. */
    private void print(EditActivity activity) throws InterruptedException {
        // Example: a tap at 1000 ms after one at 0 waits 3100 - 1000 = 2100 ms; the extra 100 ms
        // keeps each tap past the three-second limit.
        long wait = lastPrint + 3100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastPrint = System.currentTimeMillis();
        activity.findViewById(R.id.btnPrint).performClick();
    }

    /**
     * The job goes out on the link asynchronously, so this polls until the text has arrived.
     */
    private void waitForPrinter(String text) {
        waitFor(() -> printer.receivedText().contains(text));
    }

    @Test
    public void connectsToThePrinterAndSeedsTheTemplatesOnce() {
        EditActivity activity = open();
        // The link bar takes the linked colour once connected.
        assertEquals(app.getColor(R.color.isLink), background(activity, R.id.lineLinkStatusBg));
        String models = saveData.loadString("ModelList");
        // Templates are stored as one string joined with #-#-#; these four names lead it after
        // seeding.
        assertTrue(models.startsWith("开业模板#-#-#开业模版二#-#-#敬贺模板#-#-#婚礼模板"));
        activity.finish();
        // A second open must not add the built-in templates again, so the stored list stays the
        // same.
        open();
        assertEquals(models, saveData.loadString("ModelList"));
    }

    @Test
    public void showsTheServerDefaultsAndBanner() {
        EditActivity activity = open();
        // Print type and density also come from the server defaults that open() waited for.
        assertEquals("连续型", field(activity, R.id.btnPrintType));
        assertEquals("8", field(activity, R.id.etDensity));
        Banner banner = activity.findViewById(R.id.banner);
        // The banner fills in asynchronously, so the test waits for both of its items instead of
        // asserting at once.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheTextAsATsplJob() throws Exception {
        EditActivity activity = open();
        ((EditText) activity.findViewById(R.id.etWidth)).setText("10 mm");
        ((EditText) activity.findViewById(R.id.etHeight)).setText("20 mm");
        // At 8 dots per mm, 10 mm is 80 dots, 10 bytes a row, and 20 mm is 160 rows, matching the
        // BITMAP 0,0,10,160 header below.
        print(activity);
        // PRINT 1,1 ends the job, so its arrival means the whole job is in.
        waitForPrinter("PRINT 1,1\r\n");
        // The raw bytes are needed as well as the text because the compressed bitmap is binary and
        // is inflated from exact offsets.
        byte[] job = printer.received();
        String text = printer.receivedText();
        assertTrue(text, text.startsWith("SIZE 10 mm,20 mm\r\nDIRECTION 0,0\r\nGAP 0 mm,0 mm\r\nSPEED 3\r\nDENSITY 8\r\n"
                + "SET RIBBON ON\r\nSET CUTTER OFF\r\nBITMAP 0,0,10,160,3,"));
        assertTrue(text.endsWith("\r\nPRINT 1,1\r\n"));
        // The compressed rows: 10 bytes by 160, some dots printed (0 bits), the rest white.
        int start = text.indexOf("BITMAP 0,0,10,160,3,") + "BITMAP 0,0,10,160,3,".length();
        int comma = text.indexOf(',', start);
        // After mode 3 comes the compressed length, a comma, then that many zlib bytes.
        int length = Integer.parseInt(text.substring(start, comma));
        Inflater inflater = new Inflater();
        inflater.setInput(job, comma + 1, length);
        byte[] rows = new byte[1600];
        // 10 bytes by 160 rows is 1600 bytes; inflating exactly that many confirms the size in the
        // header.
        assertEquals(1600, inflater.inflate(rows));
        int printed = 0;
        for (byte b : rows) {
            // A 0 bit is a printed dot, so each byte adds its zero bits: 0xF0 adds 4.
            printed += 8 - Integer.bitCount(b & 0xff);
        }
        // Over 100 dots means the text was drawn; under 6400, half of the 12800 dots, means the
        // page is mostly white.
        assertTrue(printed > 100 && printed < 1600 * 8 / 2);
        // Only the PRINT line follows the compressed data, so the stated length was exact.
        assertEquals("\r\nPRINT 1,1\r\n", text.substring(comma + 1 + length));

        // The multi-page path cuts the same 20 mm into pages of whole rows, in either layout.
        activity.multiPrint = true;
        ((EditText) activity.findViewById(R.id.etText)).setText("开业大吉");
        // 68 + 92 = 160 rows, the whole 20 mm at 8 rows per mm; the pages' SIZE lines read 8 and
        // 11 mm, which 68/8 and 92/8 give rounded down.
        assertEquals(Arrays.asList(8, 11), pages(activity, 68, 92));
        setDoubleColumn(activity);
        // In two columns the same text fits one page of all 160 rows.
        assertEquals(Arrays.asList(20), pages(activity, 160));
    }

    /** Sets two columns, 新郎 and 新娘, after two characters. */
    private static void setDoubleColumn(EditActivity activity) {
        // Opens the column dialog; its fields are filled before Set is tapped, which applies them.
        activity.findViewById(R.id.btnDoubleColumn).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.columnNumber)).setText("2");
        ((EditText) dialog.findViewById(R.id.columnOne)).setText("新郎");
        ((EditText) dialog.findViewById(R.id.columnTwo)).setText("新娘");
        dialog.findViewById(R.id.set).performClick();
    }

    /** Prints, waits for bitmaps of the given rows, and gives the pages' heights in mm. */
    private List<Integer> pages(EditActivity activity, Integer... rows) throws Exception {
        // Byte count before this print, so only this print's commands are matched below.
        int from = printer.received().length;
        print(activity);
        // Waits for at least as many bitmaps as expected; the next line then fails if any extra
        // arrived.
        waitFor(() -> numbers("BITMAP 0,0,10,(\\d+),", from).size() >= rows.length);
        assertEquals(Arrays.asList(rows), numbers("BITMAP 0,0,10,(\\d+),", from));
        // Page heights come from the SIZE line each page sends.
        return numbers("SIZE 10 mm,(\\d+) mm", from);
    }

    /** The number in each match of the pattern in what the printer got from the given byte on. */
    private List<Integer> numbers(String pattern, int from) {
        List<Integer> numbers = new ArrayList<>();
        // group(1) must be the number, so each pattern passed here has exactly one capture group.
        Matcher match = Pattern.compile(pattern).matcher(printer.receivedText().substring(from));
        while (match.find()) {
            numbers.add(Integer.parseInt(match.group(1)));
        }
        return numbers;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionsShapeTheJobAndThePrinterStatusShows() throws Exception {
        EditActivity activity = open();
        ((EditText) activity.findViewById(R.id.etWidth)).setText("10 mm");
        ((EditText) activity.findViewById(R.id.etHeight)).setText("20 mm");
        // Each pick(1) below takes the second item of an option; this first one turns the preview
        // by 180 degrees.
        activity.findViewById(R.id.btnDirection).performClick();
        pick(1);
        assertEquals(180f, activity.findViewById(R.id.relaLayoutBg).getRotation(), 0);
        activity.findViewById(R.id.btnCut).performClick();
        pick(1);
        activity.findViewById(R.id.btnDPI).performClick();
        pick(1);
        activity.findViewById(R.id.btnCompress).performClick();
        pick(1);
        activity.findViewById(R.id.btnPrintMode).performClick();
        pick(1);
        activity.findViewById(R.id.btnPrintType).performClick();
        pick(1);
        assertEquals("标记型", field(activity, R.id.btnPrintType));
        // Two copies, hence PRINT 1,2 at the end of the job.
        activity.findViewById(R.id.btnCopyAdd).performClick();
        print(activity);
        waitForPrinter("PRINT 1,2\r\n");
        String text = printer.receivedText();
        // Together the picks give DIRECTION 1,0, BLINE in place of GAP, SET RIBBON OFF, SET CUTTER
        // BATCH and a CLS; the bitmap grows to 15 bytes by 240 rows, 12 dots per mm over the same
        // 10 by 20 mm, sent in mode 0.
        assertTrue(text, text.startsWith("SIZE 10 mm,20 mm\r\nDIRECTION 1,0\r\nBLINE 3 mm,0 mm\r\nSET GAP AUTO\r\nSPEED 3\r\n"
                + "DENSITY 8\r\nSET RIBBON OFF\r\nSET CUTTER BATCH\r\nCLS\r\nBITMAP 0,0,15,240,0,"));
        // In mode 0 the rows go uncompressed, so PRINT starts exactly 15 * 240 = 3600 bytes after
        // the header.
        assertEquals(text.indexOf("BITMAP 0,0,15,240,0,") + "BITMAP 0,0,15,240,0,".length() + 15 * 240,
                text.indexOf("\r\nPRINT 1,2\r\n"));

        // After a job the status query goes with the next one; the printer is out of paper.
        printer.setStatus(0x04);
        // With paper out set beforehand, the status read back with this job turns the printer bar
        // to the unlinked colour.
        print(activity);
        waitFor(() -> field(activity, R.id.tv_printer_status).equals("打印机缺纸"));
        assertEquals(app.getColor(R.color.notLink), background(activity, R.id.linePrinterStatusBg));
        // Clearing the status and printing once more shows the status line recovers.
        printer.setStatus(0);
        print(activity);
        waitFor(() -> field(activity, R.id.tv_printer_status).equals("打印机正常"));
    }

    @Test
    public void emptyTextIsNotPrinted() throws Exception {
        EditActivity activity = open();
        ((EditText) activity.findViewById(R.id.etText)).setText("");
        print(activity);
        assertEquals("请输入要打印的文字内容", ShadowToast.getTextOfLatestToast());
        // Allows time for any send to arrive before checking that the printer got no bytes at all.
        Thread.sleep(300);
        assertEquals(0, printer.received().length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stepsAndDialogsChangeTheFieldsWithinTheirRanges() {
        EditActivity activity = open();
        // The defaults here are width 100 mm, top space 10 mm and gap 0 mm, each stepped by 1 mm.
        activity.findViewById(R.id.btnWidthAdd).performClick();
        assertEquals("101 mm", field(activity, R.id.etWidth));
        activity.findViewById(R.id.btnTopSpaceSub).performClick();
        assertEquals("9 mm", field(activity, R.id.etTopSpace));
        activity.findViewById(R.id.btnSpaceAdd).performClick();
        assertEquals("1 mm", field(activity, R.id.etSpace));

        // Size starts at 0, shown with the fill label; below 0 is refused with a toast, and
        // stepping back to 0 shows the fill label again.
        activity.findViewById(R.id.btnSizeSub).performClick();
        assertEquals("字体大小不能小于0", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnSizeAdd).performClick();
        assertEquals("1 mm", field(activity, R.id.etSize));
        activity.findViewById(R.id.btnSizeSub).performClick();
        assertEquals("充满", field(activity, R.id.etSize));

        // Copies start at 1, the lowest allowed.
        activity.findViewById(R.id.btnCopySub).performClick();
        assertEquals("打印份数不能小于1", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnDensityAdd).performClick();
        assertEquals("9", field(activity, R.id.etDensity));
        // Speed goes 3 to 4, 5, 6; the fourth tap hits the top of the range, keeps 6 and toasts.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.btnSpeedAdd).performClick();
        }
        assertEquals("6", field(activity, R.id.etSpeed));
        assertEquals("打印速度范围是 1 ~ 6", ShadowToast.getTextOfLatestToast());

        Bitmap before = preview(activity);
        activity.findViewById(R.id.etHeight).performClick();
        // 0 is refused with the dialog left open; 500 closes it and redraws the preview.
        enter("0");
        assertEquals("高度不能小于等于0", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        enter("500");
        assertEquals("500 mm", field(activity, R.id.etHeight));
        assertFalse(latestDialog().isShowing());
        assertFalse(before.sameAs(preview(activity)));

        // A size in the preview's own height-to-width ratio still draws.
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        activity.findViewById(R.id.etWidth).performClick();
        // Example: a 320-pixel-wide screen gives 320 * 2 / 7 = 91, then 88 * 91 / 100 = 80 for the
        // width; the height is 82 % of the screen height.
        enter(String.valueOf(88 * (screen.widthPixels * 2 / 7) / 100));
        activity.findViewById(R.id.etHeight).performClick();
        enter(String.valueOf(82 * screen.heightPixels / 100));
        // The dialog closing shows both values were accepted and drawn.
        assertFalse(latestDialog().isShowing());
        activity.findViewById(R.id.etTopSpace).performClick();
        // A non-digit entry is refused and the dialog stays open.
        enter("十");
        assertEquals("请输入数字参数", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());

        activity.findViewById(R.id.etSpeed).performClick();
        enter("7");
        assertEquals("打印速度范围是 1 ~ 6", ShadowToast.getTextOfLatestToast());
        enter("2");
        assertEquals("2", field(activity, R.id.etSpeed));
        activity.findViewById(R.id.etDensity).performClick();
        enter("0");
        assertEquals("打印浓度不能小于1", ShadowToast.getTextOfLatestToast());
        // Density accepts 12 while speed stops at 6; the only density bound checked here is the
        // lower one of 1.
        enter("12");
        assertEquals("12", field(activity, R.id.etDensity));

        activity.findViewById(R.id.etSize).performClick();
        enter("12");
        assertEquals("12 mm", field(activity, R.id.etSize));
        activity.findViewById(R.id.etSize).performClick();
        // Entering 0 for size means fill, shown with the same label as at the start.
        enter("0");
        assertEquals("充满", field(activity, R.id.etSize));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stylesBordersAndColumnsChangeThePreview() {
        EditActivity activity = open();
        Bitmap before = preview(activity);
        activity.findViewById(R.id.btnBorder).performClick();
        // Index 2 is the third border style, whose name the button then shows.
        pick(2);
        assertEquals("边框2", field(activity, R.id.btnBorder));
        activity.findViewById(R.id.btnFontStyle).performClick();
        pick(1);
        assertEquals("粗体", field(activity, R.id.btnFontStyle));
        assertFalse(before.sameAs(preview(activity)));

        setDoubleColumn(activity);
        assertEquals("双列", field(activity, R.id.btnDoubleColumn));
        assertEquals("新郎", saveData.loadString("DoubleColumnOne"));
        // Cancelling the column dialog turns columns back to single instead of keeping the last
        // setting.
        activity.findViewById(R.id.btnDoubleColumn).performClick();
        latestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("单列", field(activity, R.id.btnDoubleColumn));

        Bitmap plain = preview(activity);
        ((EditText) activity.findViewById(R.id.et_shop_name)).setText("某某店");
        // Shop details are drawn into the preview as well.
        assertFalse(plain.sameAs(preview(activity)));
        // 90度 turns the text alone; the shop info is drawn upright as before.
        activity.findViewById(R.id.btnDirection).performClick();
        // pick(2) is the third direction; the phone change after it must still redraw the preview.
        pick(2);
        Bitmap turned = preview(activity);
        ((EditText) activity.findViewById(R.id.et_shop_phone)).setText("12345678");
        assertFalse(turned.sameAs(preview(activity)));
    }

    @Test
    public void aFontFileAndAPhotoPickedFromThePhoneAreUsed() throws Exception {
        EditActivity activity = open();
        Uri font = Uri.parse("content://com.example.files/fonts/banner.ttf");
        // The resolver serves these three bytes for the URI, so the copied font must be three
        // bytes long.
        shadowOf(app.getContentResolver()).registerInputStream(font, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        activity.findViewById(R.id.btnFontType).performClick();
        // The first font-type item asks for a file from the phone through ACTION_GET_CONTENT.
        pick(0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Delivers the picked URI as the picker's result; the activity copies the file and stores
        // its path under FontFilePath.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(font));
        String path = saveData.loadString("FontFilePath");
        assertTrue(path.endsWith("/fonts/banner.ttf"));
        assertEquals(3, Files.size(Paths.get(path)));
        assertEquals("外部字体-banner.ttf", field(activity, R.id.currentFontType));
        // With an outside font the style row is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.relaLayoutStyle).getVisibility());

        Uri photo = Uri.parse("content://com.example.files/photo.png");
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        activity.findViewById(R.id.btn_add_photo).performClick();
        Intent photoPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(photoPicker, Activity.RESULT_OK, new Intent().setData(photo));
        // The photo button's label changes once a photo is picked.
        assertEquals("已选择", field(activity, R.id.btn_add_photo));
    }

    @Test
    public void savedSettingsComeBackAndLeavingWithChangesAsks() {
        EditActivity activity = open();
        ((EditText) activity.findViewById(R.id.etText)).setText("开业大吉");
        activity.findViewById(R.id.btnCut).performClick();
        pick(1);
        // Saving writes the current text and options to SaveData, which the next open() reads
        // back.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        activity.finish();

        EditActivity again = open();
        assertEquals("开业大吉", field(again, R.id.etText));
        assertEquals("切断", field(again, R.id.btnCut));

        ((EditText) again.findViewById(R.id.etText)).setText("生意兴隆");
        // Changed text makes leaving ask first; the positive button saves and then finishes.
        again.onBackPressed();
        again.onBackPressed();
        AlertDialog ask = (AlertDialog) latestDialog();
        assertEquals("编辑的数据有变化，是否保存？", dialogTitle(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
        // The new text is stored under PrintContent.
        assertEquals("生意兴隆", saveData.loadString("PrintContent"));
    }

    @Test
    public void templatesAreSavedLoadedAndDeleted() {
        EditActivity activity = open();
        activity.findViewById(R.id.btnSaveModel).performClick();
        // The name dialog stays open after an empty name, so the fields set next are saved with
        // the name entered below.
        enter("");
        assertEquals("不能为空，请输入模板名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etText)).setText("我的条幅");
        ((EditText) activity.findViewById(R.id.etWidth)).setText("80 mm");
        enter("我的模板");
        // New templates go to the end of the #-#-#-joined list.
        assertTrue(saveData.loadString("ModelList").endsWith("#-#-#我的模板"));

        ((EditText) activity.findViewById(R.id.etText)).setText("别的");
        activity.findViewById(R.id.btnPrintModel).performClick();
        ListView models = latestDialog().findViewById(R.id.modelListView);
        // Rows follow the order of the stored list, so an index into names is also a row in the
        // dialog.
        String[] names = saveData.loadString("ModelList").split("#-#-#");
        int mine = names.length - 1;
        // Loading a template restores its text and width and shows its name on the button.
        models.performItemClick(models.getAdapter().getView(mine, null, models), mine, mine);
        assertEquals("我的条幅", field(activity, R.id.etText));
        assertEquals("80 mm", field(activity, R.id.etWidth));
        assertEquals("我的模板", field(activity, R.id.btnPrintModel));

        activity.findViewById(R.id.btnPrintModel).performClick();
        models = latestDialog().findViewById(R.id.modelListView);
        int wedding = Arrays.asList(names).indexOf("婚礼模板");
        models.performItemClick(models.getAdapter().getView(wedding, null, models), wedding, wedding);
        // A built-in template brings its own text, height and two-column setting.
        assertEquals(" 祝 新 婚 大 吉", field(activity, R.id.etText));
        assertEquals("1300 mm", field(activity, R.id.etHeight));
        assertEquals("双列", field(activity, R.id.btnDoubleColumn));
        assertEquals("2", saveData.loadString("DoubleColumnNumber"));

        List<String> left = new ArrayList<>(Arrays.asList(names));
        // Deletes the new template, the first one and the wedding one; left mirrors the list, and
        // each index is looked up again because removals shift rows.
        for (String name : new String[]{"我的模板", left.get(0), "婚礼模板"}) {
            activity.findViewById(R.id.btnPrintModel).performClick();
            models = latestDialog().findViewById(R.id.modelListView);
            int index = left.indexOf(name);
            View item = models.getAdapter().getView(index, null, models);
            // The long click must report itself handled, and it opens a confirm dialog.
            assertTrue(models.getOnItemLongClickListener().onItemLongClick(models, item, index, index));
            ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            left.remove(index);
            assertEquals(left, Arrays.asList(saveData.loadString("ModelList").split("#-#-#")));
        }
        // A name that begins with a deleted one survives, so only the exact entry is removed.
        assertTrue(left.contains("婚礼模板二"));
    }

    @Test
    public void aLevelTwoAccountGetsARestrictedEditor() {
        // Clears the account left by setup before signing in on the login screen with another one.
        saveData.saveString(null, "RecentLoginAccount");
        // The login button asks for location and all-files access, which allowLogin grants.
        allowLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This account is not registered in this test, so it must already exist on the server.
        fillIn(login, "13800000002", "level2pass", true);
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("登录成功！");
        // A successful login goes on to the scan screen.
        assertEquals(ScanActivity.class.getName(), nextScreen(login));

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ListView printers = scan.findViewById(R.id.deviceList);
        // Row 0 is the printer created in setup, as the connect message below confirms.
        printers.performItemClick(printers, 0, 0);
        // The scan screen starts the editor for a result; that intent is reused to build the
        // editor here.
        Intent intent = shadowOf(scan).getNextStartedActivityForResult().intent;
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitFor(() -> field(activity, R.id.tv_connect_status).equals("Printer A连接成功"));
        // The height step is hidden and the field cannot be focused, so height is fixed for this
        // account.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnHeightAdd).getVisibility());
        assertFalse(activity.findViewById(R.id.etHeight).isFocusable());
        // Each of these pickers is disabled for this account.
        for (int id : new int[]{R.id.btnDoubleColumn, R.id.btnBorder, R.id.btnFontType, R.id.btnFontStyle,
                R.id.btnPrintModel, R.id.btn_add_photo}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        assertFalse(activity.findViewById(R.id.et_shop_name).isFocusable());
    }

    @Test
    public void logoutForgetsTheLoginAndClosesTheLink() {
        EditActivity activity = open();
        // The logout prompt asks first; the negative button declines saving and logs out.
        activity.findViewById(R.id.btnLogout).performClick();
        // the server's print defaults are not saved yet
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("登出成功！", ShadowToast.getTextOfLatestToast());
        assertNull(saveData.loadString("RecentLoginAccount"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The link closes after the activity finishes, so the status line is polled.
        waitFor(() -> field(activity, R.id.tv_connect_status).equals("Printer A连接断开"));
        assertEquals(app.getColor(R.color.notLink), background(activity, R.id.lineLinkStatusBg));
    }
}
