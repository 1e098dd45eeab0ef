package app.ui2;

/**
 * What the void entries of {@link MessageStrings} write a sentence into: its words and the gaps
 * between them that hold content ({@code MessageBuilder} is one).
 */
public interface TextTarget {
}
