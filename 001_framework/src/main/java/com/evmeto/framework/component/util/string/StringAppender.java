package com.evmeto.framework.component.util.string;

/**
 * Common append contract for the builders in this package. It adds boolean, char-array and String
 * overloads on top of Appendable and CharSequence. Because it extends Appendable, implementations
 * also owe Appendable's append(CharSequence, int, int).
 */
public interface StringAppender extends Appendable, CharSequence{
	/**
     * Appends the string representation of the {@code boolean}
     * argument to the string builder.
     * <p>
     * The argument is converted to a string as if by the method
     * {@code String.valueOf}, and the characters of that 
     * string are then appended to this character appender.
     *
     * @param   b   a {@code boolean}.
     * @return  a reference to this object.
     */
	StringAppender append(boolean b);
	
	/**
     * Appends the string representation of the {@code char}
     * argument to this character appender.
     * <p>
     * The argument is appended to the contents of this character 
     * appender. The length of this character appender increases by 1.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(char)},
     * and the character in that string were then 
     * {@link #append(String) appended} to this character appender.
     *
     * @param   c   a {@code char}.
     * @return  a reference to this object.
     */
	StringAppender append(char c);
	
	/**
     * Appends the string representation of the {@code char} array
     * argument to this character appender.
     * <p>
     * The characters of the array argument are appended, in order, to
     * the contents of this character appender. The length of this
     * character appender increases by the length of the argument.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(char[])},
     * and the characters of that string were then
     * {@link #append(String) appended} to this character appender.
     *
     * @param     str   the characters to be appended.
     * @return    a reference to this object.
     */
	StringAppender append(char str[]);
	
	/**
     * Appends the string representation of a subarray of the
     * {@code char} array argument to this character appender.
     * <p>
     * Characters of the {@code char} array {@code str}, starting at
     * index {@code offset}, are appended, in order, to the contents
     * of this character appender. The length of this character appender
     * increases by the value of {@code len}.
     * <p>
     * The overall effect is exactly as if the arguments were converted
     * to a string by the method {@link String#valueOf(char[],int,int)},
     * and the characters of that string were then 
     * {@link #append(String) appended} to this character appender.
     *
     * @param     str     the characters to be appended.
     * @param     offset   the index of the first {@code char} to append.
     * @param     len     the number of {@code char}s to append.
     * @return    a reference to this object.
     */
	StringAppender append(char str[], int offset, int len);
	
	/**
     * Appends the specified string to this character appender.
     * <p>
     * The characters of the {@code String} argument are appended, in
     * order, increasing the length of this character appender by the length
     * of the argument. If {@code str} is {@code null}, then the four
     * characters {@code "null"} are appended to this character appender.
     * <p>
     * Let <i>n</i> be the length of the character appender just prior to 
     * execution of the {@code append} method. Then the character at
     * index <i>k</i> in the new character sequence is equal to the character
     * at index <i>k</i> in the old character sequence, if <i>k</i> is less
     * than <i>n</i>; otherwise, it is equal to the character at index
     * <i>k-n</i> in the argument {@code str}.
     *
     * @param   str   a string.
     * @return  a reference to this object.
     */
	
	StringAppender append(String str);
	
	/**
     * Appends the specified {@code CharSequence} to this
     * appender. 
     * <p>
     * The characters of the {@code CharSequence} argument are appended, 
     * in order, increasing the length of this appender by the length 
     * of the argument.
     *
     * <p>The result of this method is exactly the same as if it were an
     * invocation of this.
     *
     * <blockquote><pre>
     *     append(s, 0, s.length())
     * </pre></blockquote>
     *
     * <p>If {@code s} is {@code null}, then the four characters
     * {@code "null"} are appended.
     *
     * @param   s the {@code CharSequence} to append.
     * @return  a reference to this object.  
     */
	StringAppender append(CharSequence s);
}
