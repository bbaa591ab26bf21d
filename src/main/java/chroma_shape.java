/*
 * Interactive Processing sketch. The right-hand panel holds an HSB hue strip and a
 * saturation/brightness square for picking a colour. The left side draws a mirrored shape whose
 * half-widths at its top, middle and bottom rows come from the picked colour's red, green and blue
 * channels. Mouse and key handlers only store state: cursor positions, the edge modes top and bot,
 * the smooth flag and the theme counter. Each frame, draw reads that state, samples the painted
 * palettes with get(), rebuilds the shape and redraws the button panel.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

/**
 * All state lives in fields shared between draw and the input handlers.
 */
public class chroma_shape extends PApplet {

/**
 * back holds the current background, compared with white to choose strokes, fills and images for
 * each theme.
 */
int back, white, black;
/**
 * The square's top-left corner is at (shiftx, shifty) = (840, 90). The hue strip starts shifth =
 * 30 px right of the 256-px square and is band px wide.
 */
float shiftx = 750+90, shifty = 90, shifth = 30, band = 30, cell = 1;
float huee, satu, brig, frame = 30;
/**
 * Hue, saturation and brightness of the picked colour, each on the 0..255 HSB scale.
 */
float huu, sat, bri;
int pick;
/**
 * xx and yy centre the ring cursor in the square, and yyy is the hue marker's row. rgb is the
 * luminance of the last sampled square pixel, and r, g, b are its channels.
 */
float xx, yy, yyy, rgb, r, g, b;
PImage bw, footerw, footerb;
/**
 * The parity of counter selects the theme: even is white, odd is black.
 */
int counter;
PFont font;

/**
 * min and max bound each half-width. half is the distance from the middle row to the top and
 * bottom rows, and handle is the length of every Bezier control arm.
 */
float min=45; float max=285; float half=285; float handle=150; float ry, gy, by;
/**
 * 1 is a straight edge, 2 a curve with vertical handles, 3 a curve whose outer handle is
 * horizontal.
 */
int top, bot;
/**
 * smooth makes the curved segment leave the middle point along the straight segment's direction.
 * It only matters when exactly one of top and bot is 1.
 */
boolean smooth;
int circle;
float re1, re2, gr1, gr2, bl1, bl2, sa1, sa2, br1, br2;
int order;

PImage buttonsw, buttonsb;

// interpolation
float mmax = 150;
/**
 * Scratch values for the smooth tangent: aa and bb are the legs of the straight segment's
 * triangle, alpha is its angle from vertical, and (aaa, bbb) is the resulting control point.
 */
float aa, bb, alpha, aaa, bbb;


public void setup() {

  
  bw = loadImage("bw.png");
  footerw = loadImage("footerw.png");
  footerb = loadImage("footerb.png");
  buttonsw = loadImage("buttonsw.png");
  buttonsb = loadImage("buttonsb.png");

  // The cursor start agrees with the initial pick: 853 - 840 ≈ 12.75 gives sat, and 255 - (103 -
  // 90) = 242 gives bri.
  xx = shiftx+13;
  yy = 103;
  yyy = 91+127;

  huu = 124;
  sat = 12.75f;
  bri = 242;

  // white and black are built in RGB mode, before draw switches to HSB.
  colorMode(RGB, 255, 255, 255);
  white = color(255);
  black = color(0);
  back = white;
  counter = 2;

  font = loadFont("GothamRounded-Book-24.vlw");
  textFont(font);
  textSize(24);
  textAlign(CENTER);

  circle = black;

  // A starting luminance of 255 makes the first cursor stroke 0, which is black.
  rgb = 255;

  order = 1;

  // Rows sit at y = -285 for red, 0 for green and +285 for blue, relative to the shape's centre.
  ry = -half;
  gy = 0;
  by = half;
  top = 1;
  bot = 1;
  smooth = false;
}


public void draw() {
  if (counter%2 == 0) back = white;
  else back = black;
  background(back);

  // legenda de matiz //
  colorMode(HSB, 255, 255, 255);
  noStroke();
  // Row h of the strip is hue h at full saturation and brightness.
  for (int h=0; h<256; h++) {
    fill(h, 255, 255);
    rect(shiftx+256*cell+shifth, h+shifty, band, cell);
  }
  noFill();
  if (back==white) stroke(0, 0, 0);
  else stroke(0, 0, 255);
  rect(shiftx+256*cell+shifth-1, shifty-1, band+1, cell*256+1);
  // legenda de matiz //

  // posicao de escolha dos matizes
  noStroke();
  // Column j is saturation j and row i is brightness 255 - i, all for the current hue.
  for (int i=0; i<256; i++) {
    for (int j=0; j<256; j++) {
      satu = j;
      brig = 255-i;
      fill(huu, satu, brig);
      rect(j+shiftx, i+shifty, cell, cell);
    }
  }

  noFill();
  if (back==white) stroke(0, 0, 0);
  else stroke(0, 0, 255);
  rect(shiftx-1, shifty-1, cell*256+1, cell*256+1);

  // seleccao do matiz
  if (mousePressed && mouseX>=shiftx+256*cell+shifth && mouseX<=shiftx+256*cell+shifth+band-1 && mouseY>=shifty && mouseY<=shifty+256*cell-1) {
    // Hue is read from the painted pixel, so this must run after the strip is drawn and before
    // anything covers it.
    huu = hue(get(mouseX, mouseY));
  }
  // posicao de escolha dos matizes

  // posicao cursor de matiz // 
  noFill();
  if (back==white) stroke(0, 0, 0);
  else stroke(0, 0, 255);
  line(shiftx+256*cell+shifth-1, yyy, shiftx+256*cell+shifth-1-10, yyy);
  line(shiftx+256*cell+shifth+band, yyy, shiftx+256*cell+shifth+10+band, yyy);
  // posicao cursor de matiz //


  // seleccao da saturacao e valor
  if (mousePressed && mouseX>=shiftx && mouseX<shiftx+256*cell && mouseY>=shifty && mouseY<=shifty+256*cell-1) {
    // Example: a click at (900, 150) gives sat 60 and bri 195.
    sat = mouseX-shiftx;
    bri = 255-(mouseY-shifty);
    r = red(get(mouseX, mouseY));
    g = green(get(mouseX, mouseY));
    b = blue (get(mouseX, mouseY));
    // Rec. 709 luminance weights, so the cursor stroke 255 - rgb is dark on bright picks and light
    // on dark ones.
    rgb = r*.2126f + g*.7152f + b*.0722f;
  }
  // seleccao da saturacao e valor

  // posicao do cursor de saturacao e valor //
  noFill();
  stroke(255-rgb);
  ellipse(xx, yy, 20, 20);
  // posicao do cursor de saturacao e valor //

  pick = color(huu, sat, bri);

  ////////////   SHAPE   ////////////
  noStroke();
  colorMode(RGB, 255, 255, 255);
  re1 = red(pick);
  gr1 = green(pick);
  bl1 = blue(pick);
  // The mapping is linear: 0 gives 45, 127.5 gives 165 and 255 gives 285.
  re2 = map(re1, 0, 255, min, max);
  gr2 = map(gr1, 0, 255, min, max);
  bl2 = map(bl1, 0, 255, min, max);

  noStroke();
  fill(pick);
  pushMatrix();
  translate(shifty+half, shifty+half);

  // When both segments are curved there is no straight edge to align with, so smooth is cleared.
  if ((bot == 2)||(bot == 3)) {
    if ((top == 2)||(top == 3)) {
      smooth = false;
    }
  }


  // top left to bottom left
  beginShape();
  // Left half: the outline runs from the axis out to -re2, down through -gr2 to -bl2, then back to
  // the axis.
  if (top==1) vertex(0, ry);
  if (top==2) vertex(0, ry);
  if (top==3) vertex(0, ry);

  if (top==1) vertex(-re2, ry);
  if (top==2) vertex(-re2, ry);
  if (top==3) vertex(-re2, ry);

  if (top==1) vertex(-gr2, gy);
  if (top==2 && smooth==false) bezierVertex(-re2, ry+handle, -gr2, gy-handle, -gr2, gy);
  // Mode 3 points the first handle horizontally outward from the red corner.
  if (top==3 && smooth==false) bezierVertex(-re2-handle, ry, -gr2, gy-handle, -gr2, gy);

  if ((bot==1)&&(top==2)&&(smooth==true)) {
    // Example: gr2 = 285 and bl2 = 45 give alpha = atan(240/285) ≈ 0.70, aaa ≈ 381.6 and bbb ≈
    // 114.8. The point (381.6, -114.8) lies on the line through (285, 0) and (45, 285), so the
    // curve meets the straight lower edge without a kink.
    if (gr2 > bl2) {
      aa = gr2-bl2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2+handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    // Equal widths give alpha 0, which puts the handle directly above the green point.
    if (gr2 <= bl2) {
      aa = bl2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2-handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(-re2, ry+handle, -aaa, -bbb, -gr2, gy);
  }
  if ((bot==1)&&(top==3)&&(smooth==true)) {
    if (gr2 > bl2) {
      aa = gr2-bl2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2+handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= bl2) {
      aa = bl2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2-handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(-re2-handle, ry, -aaa, -bbb, -gr2, gy);
  }

  if (bot==1) vertex(-bl2, by);
  if (bot==2 && smooth==false) bezierVertex(-gr2, gy+handle, -bl2, by-handle, -bl2, by);
  if (bot==3 && smooth==false) bezierVertex(-gr2, gy+handle, -bl2-handle, by, -bl2, by);

  // This mirrors the case above for a straight upper segment: the handle extends the red-to-green
  // line below the green point.
  if ((bot==2)&&(top==1)&&(smooth==true)) {
    if (gr2 > re2) {
      aa = gr2-re2;
      bb = half;
      alpha = atan(aa/bb);
      aaa =gr2+ handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= re2) {
      aa = re2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa =gr2- handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(-aaa, bbb, -bl2, by-handle, -bl2, by);
  }

  if ((bot==3)&&(top==1)&&(smooth==true)) {
    if (gr2 > re2) {
      aa = gr2-re2;
      bb = half;
      alpha = atan(aa/bb);
      aaa =gr2+ handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= re2) {
      aa = re2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa =gr2- handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(-aaa, bbb, -bl2-handle, by, -bl2, by);
  }

  if (bot==1) vertex(0, by);
  if (bot==2) vertex(0, by);
  if (bot==3) vertex(0, by);
  endShape();
  // top right to bottom right
  beginShape();
  // The right half repeats the left half with positive x, so keep both halves in step when
  // editing.
  if (top==1) vertex(0, ry);
  if (top==2) vertex(0, ry);
  if (top==3) vertex(0, ry);

  if (top==1) vertex(re2, ry);
  if (top==2) vertex(re2, ry);
  if (top==3) vertex(re2, ry);

  if (top==1) vertex(gr2, gy);
  if (top==2 && smooth==false) bezierVertex(re2, ry+handle, gr2, gy-handle, gr2, gy);
  if (top==3 && smooth==false) bezierVertex(re2+handle, ry, gr2, gy-handle, gr2, gy);

  if ((bot==1)&&(top==2)&&(smooth==true)) {
    if (gr2 > bl2) {
      aa = gr2-bl2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2+handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= bl2) {
      aa = bl2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2-handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(re2, ry+handle, aaa, -bbb, gr2, gy);
  }
  if ((bot==1)&&(top==3)&&(smooth==true)) {
    if (gr2 > bl2) {
      aa = gr2-bl2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2+handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= bl2) {
      aa = bl2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2-handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(re2+handle, ry, aaa, -bbb, gr2, gy);
  }

  if (bot==1) vertex(bl2, by);
  if (bot==2 && smooth==false) bezierVertex(gr2, gy+handle, bl2, by-handle, bl2, by);
  if (bot==3 && smooth==false) bezierVertex(gr2, gy+handle, bl2+handle, by, bl2, by);

  if ((bot==2)&&(top==1)&&(smooth==true)) {
    if (gr2 > re2) {
      aa = gr2-re2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2+handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= re2) {
      aa = re2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2-handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(aaa, bbb, bl2, by-handle, bl2, by);
  }

  if ((bot==3)&&(top==1)&&(smooth==true)) {
    if (gr2 > re2) {
      aa = gr2-re2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2+handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    if (gr2 <= re2) {
      aa = re2-gr2;
      bb = half;
      alpha = atan(aa/bb);
      aaa = gr2-handle*sin(alpha);
      bbb = handle*cos(alpha);
    }
    bezierVertex(aaa, bbb, bl2+handle, by, bl2, by);
  }


  if (bot==1) vertex(0, by);
  if (bot==2) vertex(0, by);
  if (bot==3) vertex(0, by);

  endShape();

  popMatrix();

  ///// buttons /////
  if (back==white) {
    image(buttonsw, shiftx-1, 477);
    // When smooth applies, the cover is fully transparent; otherwise an opaque rectangle hides the
    // smooth buttons.
    if ((top==1 || bot==1)&&(top==2 || top==3 || bot==2 || bot==3)) {
      noStroke();
      fill(white, 0);
      rect(shiftx-1, 477, 91, 38);
    } 
    else {
      noStroke();
      fill(white);
      rect(shiftx-1, 477, 91, 38);
    }
  } 

  else {
    image(buttonsb, shiftx-1, 477);
    if ((top==1 || bot==1)&&(top==2 || top==3 || bot==2 || bot==3)) {
      noStroke();
      fill(black, 0);
      rect(shiftx-1, 477, 91, 38);
    } 
    else {
      noStroke();
      fill(black);
      rect(shiftx-1, 477, 91, 38);
    }
  }

  noFill();
  if (back==white) stroke(black);
  else stroke(white);
  // The outlines are slightly larger than the 38-px hit areas tested in mousePressed.
  if (top==1) rect(835, 565, 45, 45);
  if (top==2) rect(888, 565, 45, 45);
  if (top==3) rect(941, 565, 45, 45);
  if (bot==1) rect(835, 618, 45, 45);
  if (bot==2) rect(888, 618, 45, 45);
  if (bot==3) rect(941, 618, 45, 45);

  if ((top==1 || bot==1)&&(top==2 || top==3 || bot==2 || bot==3)) {
    if (smooth == false) {
      rect(835, 473, 45, 45);
    }
    if (smooth == true) {
      rect(888, 473, 45, 45);
    }
  }
  ///// buttons /////

  ///// buttons panel overlay /////
  noStroke();
  if (back==white) {
    fill(white, 50);
  } 
  else {
    fill(black, 50);
  }
  // A translucent wash (alpha 50) over the whole button panel fades it toward the background.
  rect(shiftx-4, 474, 203+77, 203-16);
  ///// buttons panel overlay /////

  /////////  FOOTER  /////////
  if (back==white) image(footerb, 0, height-50);
  else image(footerw, 0, height-50);
  /////////  FOOTER  /////////

  //border
  if (back==white) stroke(220);
  else stroke(50);
  // Divider between the shape canvas and the control panel.
  line(750, 0, 750, 749);
  //border
}




/**
 * Stores positions and modes only; the colour itself is resampled in draw while mousePressed
 * holds.
 */
public void mousePressed() {
  if (mouseX>=shiftx && mouseX<=shiftx+256*cell && mouseY>=shifty && mouseY<=shifty+256*cell-1) {
    xx = mouseX;
    yy = mouseY;
  }

  if (mouseX>=shiftx+256*cell+shifth && mouseX<=shiftx+256*cell+shifth+band-1 && mouseY>=shifty && mouseY<=shifty+256*cell-1) {
    yyy = mouseY;
  }

  // white and black background
  if (mouseX>=1120 && mouseX<=1158 && mouseY>=622 && mouseY<=660) {
    // Each click flips the parity of counter and so toggles the theme.
    counter++;
  }

  // TOP LEFT + right
  if (mouseX>839 && mouseX<877 && mouseY>569 && mouseY<607) {
    top = 1;
  }
  if (mouseX>892 && mouseX<930 && mouseY>569 && mouseY<607) {
    top = 2;
  }
  if (mouseX>945 && mouseX<983 && mouseY>569 && mouseY<607) {
    top = 3;
  }

  // BOTTOM LEFT + RIGHT
  if (mouseX>839 && mouseX<877 && mouseY>622 && mouseY<660) {
    bot = 1;
  }
  if (mouseX>892 && mouseX<930 && mouseY>622 && mouseY<660) {
    bot = 2;
  }
  if (mouseX>945 && mouseX<983 && mouseY>622 && mouseY<660) {
    bot = 3;
  }

  // SMOOTH control
  if ((top==1 || bot==1)&&(top==2 || top==3 || bot==2 || bot==3)) {
    if (mouseX>839 && mouseX<877 && mouseY>477 && mouseY<515) {
      smooth = false;
    }
    if (mouseX>892 && mouseX<930 && mouseY>477 && mouseY<515) {
      smooth = true;
    }
  }
}


/**
 * Keeps the cursors following the mouse while it drags across the square or the strip.
 */
public void mouseDragged() {
  if (mouseX>=shiftx && mouseX<=shiftx+256*cell && mouseY>=shifty && mouseY<=shifty+256*cell-1) {
    xx = mouseX;
    yy = mouseY;
  }

  if (mouseX>=shiftx+256*cell+shifth && mouseX<=shiftx+256*cell+shifth+band-1 && mouseY>=shifty && mouseY<=shifty+256*cell-1) {
    yyy = mouseY;
  }
}


/**
 * Unlike the mouse buttons, keys 7 and 8 set smooth without checking whether it applies; draw
 * still clears it when both segments curve.
 */
public void keyPressed() {
  if (key == '1') {
    top = 1;
  }
  if (key == '2') {
    top = 2;
  }
  if (key == '3') {
    top = 3;
  }
  if (key == '4') {
    bot = 1;
  }
  if (key == '5') {
    bot = 2;
  }
  if (key == '6') {
    bot = 3;
  }
  if (key == '7') {
    smooth = false;
  }
  if (key == '8') {
    smooth = true;
  }

  println("top: "+top);
  println("bottom: "+bot);
  println("smooth: "+smooth);
}

  /**
   * size() is called in settings, as Processing requires when the sketch runs as a plain Java
   * class.
   */
  public void settings() {  size(1248, 800); }

  static public void main(String[] passedArgs) {
    // The sketch is launched by class name, with any command-line arguments appended after it.
    String[] appletArgs = new String[] { "chroma_shape" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
