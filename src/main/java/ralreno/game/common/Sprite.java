/*
 * Animated image layer whose source image is cut into equal frames, numbered row by row. A frame
 * sequence picks the frame shown at each step, and nextFrame cycles through it. A transform code
 * from 0 to 7 mirrors or rotates the frame; codes 4 to 7 swap width and height. Changing the code
 * shifts the position so the reference pixel stays in place. paint draws the current frame either
 * by clipping the whole image or, when transformed, through drawRegion.
 */
package ralreno.game.common;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;

public class Sprite extends Layer {
	Image image;
	int frameCount;
	int[] frameOffsetX;
	int[] frameOffsetY;
	public int frameWidth;
	public int frameHeight;
	int[] frameSequence;
	private int frameIndex;
	/**
	 * True once setFrameSequence gets a non-null array; initFrames then keeps that sequence
	 * instead of rebuilding the default one.
	 */
	private boolean customSequence;
	/**
	 * Reference pixel in untransformed frame coordinates, mapped through the current transform by
	 * setRefPixelPosition and applyTransform.
	 */
	public int refPixelX;
	public int refPixelY;
	int originX;
	int originY;
	int boundsWidth;
	int boundsHeight;
	int transform;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);

		// checking argument
		if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0) {
			CommonUtil.print("Sprite::Sprite : argument frameWidth, frameHeight illegal.");
			throw new IllegalArgumentException();
		}

		initFrames(image, frameWidth, frameHeight, false);
		
		resetOrigin();
		// With the transform still 0 and the reference pixel at (0, 0), this leaves the position
		// unchanged and sets width and height to the frame size.
		applyTransform(0);
	}

	public final void setRefPixel(int x, int y) {
		refPixelX = x;
		refPixelY = y;
	}

	public final void setRefPixelPosition(int x, int y) {
		// Places the sprite so that the transformed reference pixel lands on (x, y). With
		// transform 2, frameWidth 32 and refPixelX 5, the pixel maps to 26, so posX becomes x -
		// 26.
		posX = x - getTransformedPtX(refPixelX, refPixelY, transform);
		posY = y - getTransformedPtY(refPixelX, refPixelY, transform);
	}

	public final void nextFrame() {
		frameIndex = (frameIndex + 1) % frameSequence.length;
	}

	public void paint(Graphics g, int x, int y) {
		// checking argument
		if (g == null) {
			CommonUtil.print("CSprite::paint: g null pointer.");
			throw new NullPointerException();
		}

		x += posX;
		y += posY;
		g.setClip(x, y, width, height);

		final int idx = frameSequence[frameIndex];
		// Any transform but 0 goes through drawRegion, with the frame's source rectangle; the
		// untransformed frame takes the drawImage path below.
		if (transform != 0) {
			g.drawRegion(image, frameOffsetX[idx], frameOffsetY[idx],
					frameWidth, frameHeight, transform, x, y,
					Graphics.TOP | Graphics.LEFT);
			return;
		}
		// The whole image is drawn shifted so the frame's top-left corner lands at (x, y), and the
		// clip set above hides the other frames. For frame 4 at (32, 32), the image is drawn at (x
		// - 32, y - 32).
		g.drawImage(image, x - frameOffsetX[idx], y - frameOffsetY[idx],
				Graphics.TOP | Graphics.LEFT);
	}

	public final void setFrameSequence(int[] sequence) {
		if (sequence == null) {
			frameIndex = 0;
			customSequence = false;

			// A null argument restores the default sequence 0, 1, ..., frameCount - 1 and restarts
			// at its first entry.
			frameSequence = new int[frameCount];
			for (int i = 0; i < frameCount; ++i) {
				frameSequence[i] = i;
			}

			return;
		}

		// checking argument
		if (sequence.length < 1) {
			CommonUtil.print("Sprite::setFrameSequence : argument sequence[] length illegal.");
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < sequence.length; ++i) {
			if (sequence[i] < 0 || sequence[i] >= frameCount) {
				CommonUtil.print("Sprite::setFrameSequence : argument sequence[] illegal.");
				throw new ArrayIndexOutOfBoundsException();
			}
		}

		customSequence = true;

		frameSequence = new int[sequence.length];
		System.arraycopy(sequence, 0, frameSequence, 0, sequence.length);

		frameIndex = 0;
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	public final void setTransform(int transform) {
		applyTransform(transform);
	}

	private void initFrames(Image image, int frameWidth, int frameHeight, boolean preserveSequence) {
		final int IMAGE_WIDTH = image.getWidth();
		final int IMAGE_HEIGHT = image.getHeight();
		final int FRAME_OFFSET_X_COUNT = IMAGE_WIDTH / frameWidth;
		final int FRAME_OFFSET_Y_COUNT = IMAGE_HEIGHT / frameHeight;

		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		frameCount = FRAME_OFFSET_X_COUNT * FRAME_OFFSET_Y_COUNT;
		frameOffsetX = new int[frameCount];
		frameOffsetY = new int[frameCount];

		if (!preserveSequence) {
			frameIndex = 0;
		}
		if (!customSequence) {
			frameSequence = new int[frameCount];
		}

		// Fills the offsets row by row; in the 96x64 example, frame 4 is at column 1 of row 1,
		// offset (32, 32).
		for (int i = 0, y = 0; y < IMAGE_HEIGHT; y += frameHeight) {
			for (int x = 0; x < IMAGE_WIDTH; x += frameWidth, i++) {
				frameOffsetX[i] = x;
				frameOffsetY[i] = y;
				if (!customSequence) {
					frameSequence[i] = i;
				}
			}
		}
	}

	private void resetOrigin() {
		originX = 0;
		originY = 0;
		boundsWidth = width;
		boundsHeight = height;
	}

	// moves the position so that the reference pixel stays in place under the new transform
	private void applyTransform(int transform) {
		// Adding the reference pixel's offset under the old transform and subtracting it under the
		// new one keeps that pixel's spot fixed. An unknown code throws IllegalArgumentException.
		posX += getTransformedPtX(refPixelX, refPixelY, this.transform);
		posX -= getTransformedPtX(refPixelX, refPixelY, transform);
		posY += getTransformedPtY(refPixelX, refPixelY, this.transform);
		posY -= getTransformedPtY(refPixelX, refPixelY, transform);

		computeTransformedBounds(transform);

		this.transform = transform;
	}

	/**
	 * Codes 0 to 3 keep the frame's width and height, and codes 4 to 7 swap them, so a 32x16 frame
	 * becomes 16 wide and 32 tall.
	 */
	private void computeTransformedBounds(int transform) {
		switch (transform) {
		case 0:
			width = frameWidth;
			height = frameHeight;
			break;
		case 1:
			width = frameWidth;
			height = frameHeight;
			break;
		case 2:
			width = frameWidth;
			height = frameHeight;
			break;
		case 3:
			width = frameWidth;
			height = frameHeight;
			break;
		case 4:
			width = frameHeight;
			height = frameWidth;
			break;
		case 5:
			width = frameHeight;
			height = frameWidth;
			break;
		case 6:
			width = frameHeight;
			height = frameWidth;
			break;
		case 7:
			width = frameHeight;
			height = frameWidth;
			break;
		default:
			CommonUtil.print("Sprite::computeTransformedBounds : argument transform illegal.");
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Maps a point of the untransformed frame to its x within the transformed frame. The - 1 terms
	 * mirror about the last pixel, so x 0 in a 32-wide frame becomes 31.
	 */
	final int getTransformedPtX(int x, int y, int transform) {
		int result = 0;
		switch (transform) {
		case 0:
			result = x;
			break;
		case 1:
			result = x;
			break;
		case 2:
			result = frameWidth - x - 1;
			break;
		case 3:
			result = frameWidth - x - 1;
			break;
		case 4:
			result = y;
			break;
		case 5:
			result = frameHeight - y - 1;
			break;
		case 6:
			result = y;
			break;
		case 7:
			result = frameHeight - y - 1;
			break;
		default:
			CommonUtil.print("Sprite::getTransformedPtX : argument transform illegal.");
			throw new IllegalArgumentException();
		}
		return result;
	}

	/**
	 * Gives the transformed y to match getTransformedPtX; codes 4 to 7 take it from x because
	 * those codes swap the axes.
	 */
	final int getTransformedPtY(int x, int y, int transform) {
		int result = 0;
		switch (transform) {
		case 0:
			result = y;
			break;
		case 1:
			result = frameHeight - y - 1;
			break;
		case 2:
			result = y;
			break;
		case 3:
			result = frameHeight - y - 1;
			break;
		case 4:
			result = x;
			break;
		case 5:
			result = x;
			break;
		case 6:
			result = frameWidth - x - 1;
			break;
		case 7:
			result = frameWidth - x - 1;
			break;
		default:
			CommonUtil.print("Sprite::getTransformedPtY : argument transform illegal.");
			throw new IllegalArgumentException();
		}
		return result;
	}
}
