/*
 * Loads a sprite sheet split into px columns by py rows and draws it whole or one cell at a time
 * at an anchored point. Load derives the cell size and its halves, and each draw method uses them
 * to turn the anchor into a top-left position.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2 {

    String name;
    Image im;
    Image im2 = null;
    int px = 1, py = 1;
    int _width, _height, _width_2, _height_2;
    static final int SCREENWIDTH = 240, SCREENHEIGHT = 320;

    public Image2(String _name, int _px, int _py) {
        name = _name;

        px = _px;
        py = _py;

        Load();
    }

    /**
     * For a 64x32 image with px 4 and py 2, each cell is 16x16 and the halves are 8x8.
     */
    void Load() {
        try {
            im = Image.createImage(name);
            _width = im.getWidth() / px;
            _height = im.getHeight() / py;

            _width_2 = _width / 2;
            _height_2 = _height / 2;
        } catch (Exception e) {
        }
    }

    /**
     * BOTTOM, or else HCENTER, raises y by the full or half cell height; RIGHT, or else VCENTER,
     * moves x left in the same way.
     */
    public void draw(Graphics g, int x, int y, int anchor) {
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= _height;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= _height_2;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= _width;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= _width_2;
        }

        // drawFrame leaves the clip narrowed to one cell, so it is reset to the full 240x320
        // screen before the whole sheet is drawn.
        g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
        g.drawImage(im, x, y, (Graphics.TOP | Graphics.LEFT));
    }

    void drawFrame(Graphics g, int x, int y, int frame, int anchor) {
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= _height;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= _height_2;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= _width;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= _width_2;
        }

        g.setClip(x, y, _width, _height);

        int i, j;
        // Frames run row by row: with px 4 and 16-pixel cells, frame 6 is column 2, row 1, so the
        // sheet is drawn 32 pixels left and one cell up, and only that cell falls inside the clip.
        i = frame % px;
        if (i < 0) {
            i = -i;
        }
        j = frame / px;
        i = x - i * _width;
        j = y - j * _height;
        g.drawImage(im, i, j, 0);
    }

    void drawFrameB(Graphics g, int x, int y, int frame, int anchor) {
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= _height;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= _height_2;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= _width;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= _width_2;
        }

        // Same placement as drawFrame, but the clip stays as the caller set it.
        int i, j;
        i = frame % px;
        if (i < 0) {
            i = -i;
        }
        j = frame / px;
        i = x - i * _width;
        j = y - j * _height;
        g.drawImage(im, i, j, 0);
    }
}
