/*
 * Text actor that caches a string's glyphs in a BitmapFontCache and draws them through its own
 * transform matrix. That matrix is built from locally stored position, scale, rotation and origin.
 * As a Pool.Poolable, init rebuilds the cache for a pooled instance and reset drops text, cache,
 * bounds and colour. init or the two-argument constructor must therefore run before draw or
 * setText. Position setters keep Actor and the local copies in step, while scale, angle and origin
 * are stored only locally and affect just the matrix.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class TextActor extends Actor implements Pool.Poolable{

  /**
   * Reused on every draw and set back to identity after each use.
   */
  private Matrix4 matrix = new Matrix4();
  private BitmapFontCache bitmapFontCache;
  private BitmapFont.TextBounds textBounds;
  private Color color;

  private float x;
  private float y;
  private float scaleX = 1;
  private float scaleY = 1;
  private float rotation;
  private float originX;
  private float originY;

  String text = "";

  public TextActor() {

  }

  @SuppressWarnings("deprecation")
  public TextActor(final BitmapFont bitmapFont,
                   final String text) {
    this.text = text;
    this.bitmapFontCache = new BitmapFontCache(bitmapFont);
    // Text is laid out at 0,0 in cache space; draw's matrix moves it to the actor's position.
    this.textBounds = this.bitmapFontCache.setText(text, 0.0f, 0.0f);
    // A null colour makes draw leave the cache's tint unchanged.
    this.color = null;
  }

  @SuppressWarnings("deprecation")
  public void init(final BitmapFont bitmapFont,
                   final String text) {
    this.text = text;
    this.bitmapFontCache = new BitmapFontCache(bitmapFont);
    this.textBounds = this.bitmapFontCache.setText(text, 0.0f, 0.0f);

    this.color = null;
  }

  @Override
  public void reset() {
    this.text = "";
    this.bitmapFontCache = null;
    this.textBounds = null;
    this.color = null;
  }

  public BitmapFont.TextBounds getTextBounds() {
    return this.textBounds;
  }


  @Override
  public void setColor(final float r,
                       final float g,
                       final float b,
                       final float a) {
    // Allocates a fresh Color on each call; the cache picks it up on the next draw.
    this.color = new Color();
    this.color.r = r;
    this.color.g = g;
    this.color.b = b;
    this.color.a = a;
    super.setColor(this.color);
  }

  @Override
  public void setColor(final Color color) {
    super.setColor(color);
    this.color = color;
  }

  @Override
  public void setPosition(final float x,
                          final float y) {
    setX(x);
    setY(y);
    this.x = x;
    this.y = y;
  }

  @Override
  public void setX(final float x) {
    super.setX(x);
    this.x = x;
  }

  @Override
  public void setY(final float y) {
    super.setY(y);
    this.y = y;
  }

  @Override
  public void setScale(final float x,
                       final float y) {
    // Actor's own scale is left unchanged; only the draw matrix uses these values.
    this.scaleX = x;
    this.scaleY = y;
  }

  /**
   * Degrees about the z axis, used by draw's matrix and independent of Actor rotation.
   */
  public void setAngle (float angle) {
    this.rotation = angle;
  }

  @Override
  public void setOrigin(final float x,
                        final float y) {
    this.originX = x;
    this.originY = y;
  }

  @Override
  public void draw (final SpriteBatch spriteBatch, final float parentAlpha) {
    super.draw(spriteBatch, parentAlpha);
    if (this.color != null) {
      // Alpha is the actor colour's alpha times parentAlpha, so parent fades reach the text.
      this.bitmapFontCache.setColor(this.color.r, this.color.g, this.color.b, super.getColor().a * parentAlpha);
    }

    // The matrix is translate(position + origin), rotate, scale, translate(-origin), so rotation
    // and scaling pivot about the origin. With origin (10,0), scale 2 and no rotation, glyph point
    // (0,0) lands at x + 10 - 20 = x - 10.
    this.matrix.idt();
    this.matrix.translate(this.x + this.originX, this.y + this.originY, 0);
    this.matrix.rotate(0, 0, 1, this.rotation);
    this.matrix.scale(this.scaleX, this.scaleY, 1);
    this.matrix.translate(-this.originX, -this.originY, 0);
    spriteBatch.setTransformMatrix(this.matrix);
    this.bitmapFontCache.draw(spriteBatch);

    // Restores identity so later batch draws are not shifted by this actor's transform.
    this.matrix.idt();
    spriteBatch.setTransformMatrix(this.matrix);
  }

  @Override
  public Actor hit (final float x, final float y, final boolean touchable) {
    // Returning null means touches never select this actor.
    return null;
  }

  @Override
  public float getWidth () {
    // Once a cache exists, size comes from its laid-out text bounds; after reset it falls back to
    // the Actor value.
    return this.bitmapFontCache != null ? this.bitmapFontCache.getBounds().width : super.getWidth();
  }

  @Override
  public float getHeight () {
    return this.bitmapFontCache != null ? this.bitmapFontCache.getBounds().height : super.getHeight();
  }

  public void setText(final String text) {
    this.text = text;
    // Reuses the existing cache; getTextBounds still returns the bounds stored by the constructor
    // or init.
    this.bitmapFontCache.setText(this.text, 0.0f, 0.0f);
  }

  public String getText() {
    return this.text;
  }
}
