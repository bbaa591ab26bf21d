/*
 * Checks a running Processing sketch from outside by posting mouse and key events to it, then
 * reading its public fields and a copy of the last finished frame. The shared static fields
 * connect the two threads. The sketch runs on its own animation thread, and the registered post
 * hook stores each completed frame in shot. Each helper posts an event and then waits for a few
 * frames. By then the handler has run and a newer frame has been copied, so assertions read that
 * frame. Before each test, keys 1, 4 and 7 are typed to put the key-set state back to a common
 * start.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import processing.core.PApplet;
import processing.core.PImage;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Starts the real sketch once, as main does, drives it with Processing's own mouse and key
 * events, and reads its fields and the frame it drew. Needs a display (xvfb-run -a).
 */
public class chroma_shapeTest {

static chroma_shape sketch;
/**
 * This is volatile because post writes it on the animation thread while the test thread reads it.
 */
static volatile PImage shot;

/** Copies each finished frame, so that the tests never read a frame half drawn. */
public static class Shooter {
  public void post() {
    // The call with no arguments copies the whole canvas, and post runs only after draw has
    // finished.
    shot = sketch.get();
  }
}

@BeforeAll
static void start() throws Exception {
  sketch = new chroma_shape();
  PApplet.runSketch(new String[] { "chroma_shape" }, sketch);
  while (sketch.frameCount < 2) Thread.sleep(10);
  sketch.registerMethod("post", new Shooter());
  // Waiting two frames ensures shot is set before any test reads it.
  frames(2);
}

@BeforeEach
void straightSides() throws Exception {
  type('1');
  type('4');
  type('7');
}

static void frames(int n) throws Exception {
  // The wait is counted in frames and has no timeout, so it blocks for as long as the sketch stops
  // drawing.
  int end = sketch.frameCount + n;
  while (sketch.frameCount < end) Thread.sleep(5);
}

static void mouse(int action, int x, int y) throws Exception {
  sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
  // Three frames give the queued event time to be handled on the animation thread before a later
  // frame is copied.
  frames(3);
}

static void click(int x, int y) throws Exception {
  mouse(MouseEvent.PRESS, x, y);
  mouse(MouseEvent.RELEASE, x, y);
}

static void type(char k) throws Exception {
  sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, k, k));
  frames(3);
}

static int pixel(int x, int y) {
  // The alpha byte is masked off so results compare directly with 0xRRGGBB literals.
  return shot.get(x, y) & 0xffffff;
}

static int grey(int x, int y) {
  // This returns the blue byte, which equals the grey level only for grey pixels.
  return pixel(x, y) & 0xff;
}

@Test
void startsAndPaintsThePanels() {
  assertEquals(1248, sketch.width);
  assertEquals(800, sketch.height);
  assertNotNull(sketch.bw);
  assertNotNull(sketch.footerw);
  assertNotNull(sketch.footerb);
  assertNotNull(sketch.buttonsw);
  assertNotNull(sketch.buttonsb);
  assertNotNull(sketch.font);
  assertEquals(0xff0000, pixel(1140, 90), "hue strip starts at red");
  assertEquals(0xffffff, pixel(840, 90), "square: white at its top left");
  assertEquals(0x000000, pixel(1095, 345), "square: black at its bottom right");
  assertEquals(sketch.pick & 0xffffff, pixel(375, 375), "shape in the picked colour");
  assertEquals(220, grey(750, 400), "border line");
  assertEquals(0xffffff, pixel(20, 20), "white background");
}

@Test
void huePickFollowsPressAndDrag() throws Exception {
  mouse(MouseEvent.PRESS, 1140, 90 + 170);
  assertEquals(260, sketch.yyy);
  // With a tolerance of 2, the hue is the offset from the strip's top at y 90, for example 260
  // minus 90 gives 170.
  assertEquals(170, sketch.huu, 2);
  mouse(MouseEvent.DRAG, 1140, 90 + 40);
  assertEquals(130, sketch.yyy);
  assertEquals(40, sketch.huu, 2);
  mouse(MouseEvent.RELEASE, 1140, 90 + 40);
  assertEquals(sketch.huu, sketch.hue(shot.get(1095, 90)), 2, "square repainted in the hue");
}

@Test
void saturationBrightnessPickSetsColourAndWidths() throws Exception {
  mouse(MouseEvent.PRESS, 850, 100);
  assertTrue(sketch.rgb > 200, "near white");
  assertTrue(sketch.brightness(shot.get(860, 100)) < 60, "ring contrasts: dark on light");
  mouse(MouseEvent.DRAG, 1000, 150);
  mouse(MouseEvent.RELEASE, 1000, 150);
  assertEquals(1000, sketch.xx);
  assertEquals(150, sketch.yy);
  // The square spans 840 to 1095 across and 90 to 345 down, so sat is 1000 minus 840, giving 160,
  // and bri is 345 minus 150, giving 195.
  assertEquals(160, sketch.sat);
  assertEquals(195, sketch.bri);
  int c = pixel(1000, 150);
  assertEquals(c, pixel(375, 375), "the colour under the mouse fills the shape");
  int[] channel = { c >> 16 & 0xff, c >> 8 & 0xff, c & 0xff };
  int[] row = { 92, 375, 658 };
  for (int i = 0; i < 3; i++) {
    // Each row's half width grows with one channel, for example 255 gives 45 plus 240, which is
    // 285, putting the left edge at x 90. The checks sample 3 pixels inside and 3 pixels outside
    // that edge.
    float half = 45 + channel[i] * 240 / 255f;
    assertEquals(c, pixel(375 - Math.round(half) + 3, row[i]), "inside, row " + row[i]);
    assertEquals(0xffffff, pixel(375 - Math.round(half) - 3, row[i]), "outside, row " + row[i]);
  }
}

@Test
void backgroundFlipsBetweenWhiteAndBlack() throws Exception {
  // The same box toggles the background, so clicking it twice restores white.
  click(1139, 641);
  assertEquals(0x000000, pixel(20, 20));
  assertEquals(50, grey(750, 400), "border line follows");
  click(1139, 641);
  assertEquals(0xffffff, pixel(20, 20));
}

@Test
void topEdgeBoxesSetTopAndFrameIt() throws Exception {
  click(911, 588);
  assertEquals(2, sketch.top);
  assertTrue(grey(888, 587) < 128, "frame on the active box");
  assertEquals(255, grey(835, 587), "no frame on the others");
  click(964, 588);
  assertEquals(3, sketch.top);
  click(858, 588);
  assertEquals(1, sketch.top);
}

@Test
void bottomEdgeBoxesSetBot() throws Exception {
  click(964, 641);
  assertEquals(3, sketch.bot);
  assertTrue(grey(941, 640) < 128, "frame on the active box");
  click(911, 641);
  assertEquals(2, sketch.bot);
  click(858, 641);
  assertEquals(1, sketch.bot);
}

@Test
void smoothingActsOnlyWithExactlyOneStraightSide() throws Exception {
  // The box at x 911 turns smoothing on, and the one at x 858 turns it off, but only when exactly
  // one side is straight.
  click(911, 496);
  assertFalse(sketch.smooth, "both straight: the click changes nothing");
  click(911, 588);
  click(911, 496);
  assertTrue(sketch.smooth);
  click(858, 496);
  assertFalse(sketch.smooth);
  click(911, 496);
  click(911, 641);
  assertFalse(sketch.smooth, "both curved: draw turns it off");
}

@Test
void smoothedCurveMeetsEqualWidthsWithAVerticalTangent() throws Exception {
  click(840, 200);
  int c = pixel(375, 375);
  // This is the shape's half width, rounded, which the curved side must meet without a step.
  int half = Math.round(sketch.gr2);
  type('8');
  for (char curved : new char[] { '2', '5' }) {
    // as at the start, before any smoothed frame
    sketch.aaa = 0;
    sketch.bbb = 0;
    type(curved);
    // The checks look 142 pixels above or below the centre, on the side that was just made curved.
    int y = curved == '2' ? 375 - 142 : 375 + 142;
    assertEquals(c, pixel(375 - half + 2, y), "no dent, y " + y);
    assertEquals(0xffffff, pixel(375 - half - 2, y), "no bulge, y " + y);
    assertEquals(c, pixel(375 + half - 2, y));
    type('1');
  }
}

@Test
void keysSetTheSidesAndSmoothingAndPrintThem() throws Exception {
  PrintStream out = System.out;
  ByteArrayOutputStream printed = new ByteArrayOutputStream();
  // Autoflush makes every println reach the buffer before System.out is restored.
  System.setOut(new PrintStream(printed, true));
  try {
    type('8');
    assertTrue(sketch.smooth, "no eligibility check");
    type('3');
    type('6');
  } finally {
    System.setOut(out);
  }
  assertEquals(3, sketch.top);
  assertEquals(3, sketch.bot);
  // Only the tail is checked, because that is the line printed after the last key, 6.
  assertTrue(printed.toString().endsWith("top: 3\nbottom: 3\nsmooth: true\n"), printed.toString());
}
}
