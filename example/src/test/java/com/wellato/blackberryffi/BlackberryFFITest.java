/*
 * Tests the camera scan and the registration calls against one shared host app started once for
 * the class. The camera "sees" the PNG written by `picture`, and the scanner re-reads it on its
 * own thread. Callbacks put their first argument into `called`, and the tests wait on that queue
 * with timeouts. `top` reads the screen stack only after the event thread has run what was queued
 * before it. Because the app is static, each test must leave the host's form on top for the tests
 * after it.
 */
package com.wellato.blackberryffi;

import static com.google.zxing.BarcodeFormat.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;

import com.google.zxing.*;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.konylabs.vm.Function;
import com.wellato.blackberryffi.example.HostApp;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import net.rim.device.api.system.*;
import net.rim.device.api.ui.*;
import org.junit.*;

public class BlackberryFFITest {
    private static final String PICTURE = "target/camera.png";
    private static UiApplication app;
    private static Screen form;
    /**
     * JUnit creates a new instance for each test, so each test gets its own camera and an empty
     * queue.
     */
    private final CameraLib camera = new CameraLib();
    private final BlockingQueue<Object> called = new LinkedBlockingQueue<>();
    private final Function record = args -> called.add(args[0]);

    @BeforeClass
    public static void startHost() {
        app = HostApp.start();
        // This is the host's own form, the bottom screen that every scan or pushed screen must
        // give way back to.
        form = app.getActiveScreen();
        // Set before any scan, because the scanner reads this property on every frame.
        System.setProperty("camera.image", PICTURE);
    }

    @Test
    public void scanShowsViewfinderThenCallsBackTheCodeAndPopsIt() throws Exception {
        picture(null, null);
        camera.scanBarcode(record);
        assertSame(camera._barcodeScreen, app.getActiveScreen());
        picture(QR_CODE, "hello");
        // Waits up to 5 s; on a timeout `poll` gives `null` and the check fails.
        assertEquals("hello", called.poll(5, SECONDS));
        assertSame(form, top());
        // The scan stops at the first code, so it is called back once.
        assertNull(called.poll(300, MILLISECONDS));
        // A second scan reuses the screen and calls back only its own callback.
        Object screen = camera._barcodeScreen;
        BlockingQueue<Object> second = new LinkedBlockingQueue<>();
        // The picture is changed before the second scan starts, so that scan can't report "hello".
        picture(EAN_13, "5901234123457");
        camera.scanBarcode(args -> second.add(args[0]));
        assertEquals("5901234123457", second.poll(5, SECONDS));
        assertSame(screen, camera._barcodeScreen);
        assertNull(called.poll(300, MILLISECONDS));
    }

    @Test
    public void escapeStopsTheScanAndPopsTheViewfinderWithoutCallback() throws Exception {
        // Aztec is not in CameraLib's list of formats, so it is not reported.
        picture(AZTEC, "not listed");
        camera.scanBarcode(record);
        // Gives the scanner, which reads a frame about every 100 ms, several frames of the
        // unlisted code.
        Thread.sleep(500);
        assertFalse(app.pressKey('a'));
        assertTrue(app.pressKey(Characters.ESCAPE));
        assertSame(form, top());
        assertNull(called.poll(300, MILLISECONDS));
    }

    @Test
    public void cameraThatCannotStartPushesNoScreenAndCallsNothingBack() throws Exception {
        // Without the file, reading the first frame fails, so the camera can't start.
        Files.deleteIfExists(Path.of(PICTURE));
        camera.scanBarcode(record);
        assertSame(form, top());
        assertNull(called.poll(300, MILLISECONDS));
    }

    @Test
    public void callbackThatThrowsIsOnlyLogged() throws Exception {
        picture(QR_CODE, "hello");
        // Records the code and then throws, so the checks after it pass only if the exception
        // stays out of the scan's screen handling.
        Function failing = args -> {
            called.add(args[0]);
            throw new Exception("script error");
        };
        camera.scanBarcode(failing);
        assertEquals("hello", called.poll(5, SECONDS));
        assertSame(form, top());
        // Passes only if the thrown exception doesn't reach this thread.
        SampleFFIBlackberry.asyncmemberRegister(2.0, "Bob", true, new Vector<>(), failing);
    }

    @Test
    public void memberRegisterReturnsTheRegistrationText() {
        String text = SampleFFIBlackberry.memberRegister(3.5, "Ann", true, new Vector<>(List.of("Java", "Lua")));
        assertTrue(text, text.matches("You have been registered with:<br>Registration Number: \\d{1,3}<br>Name: Ann"
                + "<br>Experience: 3.5<br>Married: YES<br>Programming Languages Known: \\[Java, Lua\\]"));
    }

    @Test
    public void asyncmemberRegisterCallsBackWithTheTable() {
        SampleFFIBlackberry.asyncmemberRegister(2.0, "Bob", false, new Vector<>(List.of("C")), record);
        // There is no timeout, so this holds only if the callback ran before `asyncmemberRegister`
        // returned; otherwise `table` is `null`.
        Map<?, ?> table = (Map<?, ?>) called.poll();
        // The test doesn't fix the number, so it checks only the range 0 to 999 and reuses the
        // value in the expected table.
        int regNo = (Integer) table.get("regNo");
        assertTrue(regNo >= 0 && regNo < 1000);
        assertEquals(Map.of("regNo", regNo, "experience", 2.0, "Name", "Bob", "isMarried", "NO", "progLang", "[C]"), table);
    }

    @Test
    public void onJSClickActivityPushesSampleBBScreenOnTheEventThread() throws Exception {
        // The event thread runs each event while holding this same static lock.
        synchronized (Application.getEventLock()) {
            SampleFFIBlackberry.onJSClickActivity();
            // Queued: the event thread can't run it while the lock is held here.
            assertSame(form, app.getActiveScreen());
        }
        Screen pushed = top();
        assertTrue(pushed instanceof SampleBBScreen);
        // Popping the screen restores the host's form for the other tests.
        app.popScreen(pushed);
    }

    @Test
    public void goBackButtonPopsSampleBBScreen() throws Exception {
        app.pushScreen(new SampleBBScreen());
        app.click();
        // Read right after `click` returns, so this holds only if the button's listener pops the
        // screen within that event.
        assertSame(form, app.getActiveScreen());
    }

    /** Puts a picture of the code, or of no code where format is null, in front of the camera. */
    private static void picture(BarcodeFormat format, String text) throws Exception {
        // Codes are drawn 300 wide and 200 high.
        BitMatrix code = format == null ? new BitMatrix(200) : new MultiFormatWriter().encode(text, format, 300, 200);
        Path next = Files.createTempFile("camera", ".png");
        MatrixToImageWriter.writeToPath(code, "png", next);
        // Writing to a temp file and moving it over the picture in one step keeps the scanner
        // thread from reading a half-written file.
        Files.move(next, Path.of(PICTURE), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** The top screen once the event thread has run what was queued before. */
    private static Screen top() throws Exception {
        FutureTask<Screen> task = new FutureTask<>(app::getActiveScreen);
        // The event queue runs tasks in order, so this task runs after every push or pop queued
        // earlier, and `get` blocks until it has run.
        app.invokeLater(task);
        return task.get();
    }
}
