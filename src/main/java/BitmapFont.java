/*
 * Loads a proportional bitmap font from a resource and draws text with it. load reads a
 * little-endian header (glyph count, cell height, bits per pixel) and then, for each glyph, its
 * character code, advance width and packed pixel bits. findChar binary-searches the codes,
 * buildGlyph unpacks one glyph into the shared pixels buffer as ARGB, and drawChar turns that
 * buffer into an image. drawString and stringWidth move the pen by the same amounts, so alignment
 * and wrapText's measuring match what is drawn.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Glyph height in pixels. Each glyph is its advance wide and cellSize tall.
     */
    public int cellSize = 0;
    public int fillColor = 0xFF000000;
    public int borderColor = 0xFF000000;
    public boolean outlined = false;

    private int charCount = 0;
    private char[] chars = null;
    /**
     * Shared ARGB scratch buffer reused by every drawChar call. load sizes it cellSize * cellSize
     * * 2, so it holds glyphs up to twice cellSize wide.
     */
    private int[] pixels = null;
    private byte[] advances = null;
    private byte[][] bitmaps = null;

    /**
     * Unpacking parameters set in load. buildGlyph finds pixel n in byte n >> byteShift, at bit (n
     * & bitMask) << pixelShift, and keeps maskValue bits of it.
     */
    private int bitDepth = 1;
    private int byteShift = 0;
    private int bitMask = 0;
    private int maskValue = 0;
    private int pixelShift = 0;

    public BitmapFont() {}

    public BitmapFont(String path) {
        load(path);
    }

    private boolean load(String path) {
        System.out.println("LoadFont LoadFont");
        // Class.getResourceAsStream treats a name without a leading slash as relative to the
        // class's package, so a slash is added to resolve from the root.
        if (path.charAt(0) != '/') {
            path = new StringBuffer("/").append(path).toString();
        }

        try {
            InputStream is;
            if ((is = this.getClass().getResourceAsStream(path)) != null) {
                int b1 = 0, b2 = 0;

                if ((b1 = is.read()) == -1) {
                    return false;
                }

                if ((b2 = is.read()) == -1) {
                    return false;
                }

                // The count is little-endian: bytes 0x2A then 0x01 give 0x012A = 298 glyphs.
                charCount = (b2 << 8) | b1;
                chars = new char[charCount];
                advances = new byte[charCount];
                bitmaps = new byte[charCount][];

                if ((cellSize = is.read()) == -1)
                    return false;

                pixels = new int[cellSize * cellSize * 2];

                bitDepth = is.read();

                // byteShift is log2 of pixels per byte: depth 1 gives 3 (8 pixels a byte) and
                // depth 2 gives 2 (4 pixels a byte). Any depth other than 1 takes the two-bit mask
                // and stride below.
                byteShift = 4 - bitDepth;

                if (bitDepth == 1) {
                    bitMask = 7;
                    maskValue = 1;
                    pixelShift = 0;
                } else {
                    bitMask = 3;
                    maskValue = 3;
                    pixelShift = 1;
                }

                int o = 0;
                byte[] ch = new byte[2];

                for (int i = 0; i < charCount; i++) {
                    if ((o = is.read(ch, 0, 2)) == -1)
                        return false;

                    // Character codes are little-endian as well. findChar needs them stored in
                    // ascending order.
                    chars[i] = (char) ((ch[0] & 0x00FF) | ((ch[1] & 0x00FF) << 8));

                    if ((o = is.read()) == -1)
                        return false;

                    advances[i] = (byte) o;

                    // Bitmap bytes for advance × cellSize pixels, plus one. A glyph 6 wide in a 12
                    // cell at depth 1 has 72 pixels; 72 >> 3 = 9, so 10 bytes.
                    int size = 1 + ((advances[i] * cellSize) >> byteShift);
                    bitmaps[i] = new byte[size];

                    if ((o = is.read(bitmaps[i], 0, size)) == -1)
                        return false;
                }

                is.close();
                is = null;

                return true;

            }

            return false;

        }
        catch (Exception e) {
            // Any exception while reading is printed, and load reports false with the fields
            // possibly half filled.
            System.out.println("ERROR : " + e.toString());
        }
        return false;
    }

    private void setFillColor(int argb) {
        // Forces full opacity, so a 0xRRGGBB colour draws opaque.
        fillColor = (argb | 0xFF000000);
    }

    private int drawChar(Graphics g, char ch, int x, int y) {
        int i;
        // A character missing from the font draws nothing and returns width 0.
        if ((i = findChar(ch)) == -1) {
            return 0;
        }

        // Only the first advance × cellSize entries of the buffer belong to this glyph. The image
        // below reads just those.
        buildGlyph(i, pixels);

        byte width = advances[i];

        // Pixels are laid out row by row with width as the scan length; alpha is honoured. An image
        // rather than drawRGB, which MicroEmulator neither clips nor blends on mutable images.
        g.drawImage(Image.createRGBImage(pixels, width, cellSize, true), x, y, 20);
        return width;
    }

    private int charWidth(char ch) {
        int i;
        if ((i = findChar(ch)) == -1) {
            return 0;
        }
        return advances[i];
    }

    /**
     * Binary search over chars, which must be sorted ascending. Returns the glyph index, or -1
     * when the code is absent.
     */
    private int findChar(char ch) {
        int min = 0, max = charCount - 1, mid = 0;
        while (min <= max) {
            mid = (min + max) >> 1;
            if (chars[mid] == ch) {
                return mid;
            }
            if (chars[mid] < ch) {
                min = mid + 1;
            } else {
                max = mid - 1;
            }
        }
        return -1;
    }

    private void buildGlyph(int i, int[] pixels) {
        int n = 0;
        // Pixels run row by row, advance pixels per row, for cellSize rows.
        int sz = cellSize * advances[i];

        if (pixels == null) {
            pixels = new int[sz];
        }

        for (; n < sz; n++) {
            int byteIndex = n >> byteShift;
            int bitPos = (n & bitMask) << pixelShift;

            // Example at depth 2: n = 5 reads byte 1 and shifts by (5 & 3) << 1 = 2, taking bits
            // 2–3.
            int maskedValue = (bitmaps[i][byteIndex] >> bitPos) & maskValue;

            // Value 1 is ink, and value 2 is outline, drawn only when outlined is set. Every other
            // value is transparent; at depth 1 only 0 and 1 can occur.
            if (maskedValue == 1) {
                pixels[n] = 0x0F000000 | fillColor;
            } else if (outlined && maskedValue == 2) {
                pixels[n] = 0x0F000000 | borderColor;
            } else {
                pixels[n] = 0x00000000;
            }
        }
    }

    /**
     * alignment 0 draws from x, 1 ends the text at x and 2 centres it on x. argb becomes the fill
     * colour for every glyph.
     */
    public final void drawString(Graphics g, String text, int x, int y, int alignment, int argb) {
        if (alignment == 1) {
            // căn phải
            x -= stringWidth(text);
        } else if (alignment == 2) {
            // căn giữa
            x -= (stringWidth(text) >> 1);
        }

        setFillColor(argb);

        for (int n = 0; n < text.length(); n++) {
            char ch = text.charAt(n);
            drawChar(g, ch, x, y);
            // The pen moves as stringWidth measures: glyph width plus a 1 px gap, plus 3 px more
            // after a space.
            x += charWidth(ch) + 1;
            if (ch == ' ') {
                x += 3;
            }
        }
    }

    public final int stringWidth(String text) {
        int x = 0;

        // Example: in "a b", glyphs 5, 2 and 5 wide give (5+1) + (2+1+3) + (5+1) = 18.
        for (int n = 0; n < text.length(); n++) {
            char ch = text.charAt(n);
            x += charWidth(ch) + 1;
            if (ch == ' ') {
                x += 3;
            }
        }

        return x;
    }

    /**
     * Greedy: fills until the width reaches fit, then backs up to the last space. A word with no
     * earlier space is split where it overflowed. A newline ends a line and is left out of it. Text
     * must be non-empty.
     */
    public final String[] wrapText(String text, int fit) {
        Vector lines = new Vector();
        int length = text.length();
        String line = "";
        int start = 0;
        int finish = 0;
        boolean done = false;

        while (!done) {
            // Adds one character at a time until the measured width reaches fit. It stops before a
            // newline or after the last character, so a line can exceed fit by its last character.
            while (stringWidth(line) < fit) {
                if (text.charAt(finish) == '\n') {
                    break;
                }
                line = new StringBuffer(line).append(text.charAt(finish)).toString();
                if (finish != length - 1) {
                    finish++;
                } else {
                    break;
                }
            }
            // line holds the characters measured from start, so finish becomes the last of them.
            finish = start + line.length() - 1;
            // When the cut falls inside a word, finish moves back to the last non-space character
            // that is followed by a space. If it reaches start, the word keeps the cut where the
            // width ran out.
            if (finish != length - 1 && text.charAt(finish + 1) != ' ' && text.charAt(finish + 1) != '\n') {
                int oldFinish = finish;
                for (; (text.charAt(finish + 1) != ' ' || text.charAt(finish) == ' ') && finish != start; finish--)
                    ;
                if (finish == start)
                    finish = oldFinish;
            }
            // substring's end is exclusive, so finish + 1 includes the character at finish.
            lines.addElement(text.substring(start, finish + 1));
            if (finish == length - 1) {
                done = true;
                break;
            }
            // Steps over the newline that ended the line, then the next line's leading spaces; a
            // blank last char ends wrapping.
            start = finish + 1;
            if (text.charAt(start) == '\n' && start != length - 1)
                start++;
            for (; start != length - 1 && text.charAt(start) == ' '; start++);
            if (start == length - 1 && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
                done = true;
                break;
            }
            finish = start;
            line = "";
        }

        // Copies the collected lines into an array in order.
        String[] strings = new String[lines.size()];

        for (int i = 0; i < lines.size(); i++)
            strings[i] = (String) lines.elementAt(i);

        return strings;
    }
}
