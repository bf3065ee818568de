package ralreno.game.EWindow;

/**
    Description of a single line. The lineIndex selects the text
    chunk the line is drawn from, the startOffset is the index in
    that chunk at which draw operations should start, and the length
    is the number of characters which should be drawn.
 */
final class LineSpan
{
    int lineIndex;
    int startOffset;
    int length;

    /**
        Create a new line starting at lineStart within the text chunk
        lineIndex. The window argument is not used.
    */
    public LineSpan( MultiLineTextWindow container, int lineStart, int lineIndex )
    {
        // length stays 0 until MultiLineTextWindow closes the line. startOffset indexes into
        // lineTexts[lineIndex], not into the whole text.
        this.startOffset = lineStart;
        this.lineIndex = lineIndex;
        this.length = 0;
    }
}
