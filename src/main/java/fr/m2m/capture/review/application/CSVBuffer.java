package fr.m2m.capture.review.application;

import java.util.regex.Pattern;

/**
 * Builds CSV text cell by cell: cells are separated by ',', and a cell holding ',', '"' or a line
 * break is put in double quotes with its inner quotes doubled.
 */
public class CSVBuffer
{
    private static final Pattern QUOTED_CELL = Pattern.compile("[,\"\r\n]");

    private final StringBuilder buffer = new StringBuilder();
    private boolean lineStart = true;

    /**
     * Writes one cell. Every cell but the first of a line is preceded by ','. A null cell is
     * written as the text null.
     */
    public void print(final Object cell)
    {
        if (!lineStart)
        {
            buffer.append(',');
        }
        lineStart = false;
        final String text = String.valueOf(cell);
        if (QUOTED_CELL.matcher(text).find())
        {
            // Example: the cell a"b,c is written as "a""b,c".
            buffer.append('"').append(text.replace("\"", "\"\"")).append('"');
        }
        else
        {
            buffer.append(text);
        }
    }

    public void newline()
    {
        buffer.append('\n');
        lineStart = true;
    }

    /**
     * With no cells, only the line break is written.
     */
    public void println(final Object... cells)
    {
        for (final Object cell : cells)
        {
            print(cell);
        }
        newline();
    }

    public void clear()
    {
        buffer.setLength(0);
        lineStart = true;
    }

    @Override
    public String toString()
    {
        return buffer.toString();
    }
}
