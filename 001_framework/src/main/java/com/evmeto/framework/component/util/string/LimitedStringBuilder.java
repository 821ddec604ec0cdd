package com.evmeto.framework.component.util.string;

import com.evmeto.framework.exception.ErrCodes;

/**
 * Character buffer with a hard upper bound. Storage starts small and grows on demand up to
 * capacity; an append that would pass capacity fills the buffer to exactly capacity with the
 * leading part of the argument, then throws. The appended prefix stays in place after the
 * exception.
 */
public final class LimitedStringBuilder implements StringAppender {


	static final long serialVersionUID = 2010685877147921099L;

	/**
	 * 每次扩展Byte数目
	 */
	public static final int UNIT_BYTE_NUMBER = 16;
	/**
	 * The value is used for character storage.
	 */
	char value[];

	/**
	 * The count is the number of characters used.
	 */
	int count = 0;

	/**
	 * <p>please see java.lang.StringBuilder <br>
	 * 最大容量byte数
	 */
	int capacity = -1;
	
	/**
	 * 当前所占容量byte数
	 */
	int currentCapacity = -1;
	
	
	/**
	 * @param capacity 最大容量byte数
	 */
	public LimitedStringBuilder(int capacity) {
		// A capacity of zero or less is not rejected here. Zero gives an empty array that refuses
		// every non-empty append, and a negative value makes the array allocation fail.
		this.capacity = capacity;
		// Start with only 16 slots when the limit is larger, so a big limit costs no memory until
		// text is really appended. For example, a limit of 1000 begins with 16 chars and a limit
		// of 10 begins with 10.
		if(capacity > UNIT_BYTE_NUMBER){
			value = new char[UNIT_BYTE_NUMBER];
			currentCapacity = UNIT_BYTE_NUMBER;
		}else{
			value = new char[capacity];
			currentCapacity = capacity;
		}
	}

    /**
     * Appends the string representation of the {@code boolean}
     * argument to this string builder.
     * <p>
     * The argument is converted to a string as if by the method
     * {@code String.valueOf}, and the characters of that
     * string are then appended to this sequence.
     *
     * @param b a {@code boolean}.
     * @return a reference to this object.
     */
    public LimitedStringBuilder append(boolean b) {
        if (b) {
            return append("true");
        } else {
            return append("false");
        }
    }

    /**
     * Appends the specified string to this character sequence.
     * <p>
     * The characters of the {@code String} argument are appended, in
     * order, increasing the length of this sequence by the length of the
     * argument. If {@code str} is {@code null}, then the four
     * characters {@code "null"} are appended.
     * <p>
     * Let <i>n</i> be the length of this character sequence just prior to
     * execution of the {@code append} method. Then the character at
     * index <i>k</i> in the new character sequence is equal to the character
     * at index <i>k</i> in the old character sequence, if <i>k</i> is less
     * than <i>n</i>; otherwise, it is equal to the character at index
     * <i>k-n</i> in the argument {@code str}.
     *
     * @param   str   a string.
     * @return  a reference to this object.
     */
    public LimitedStringBuilder append(String str) {
        // Same rule as java.lang.StringBuilder: a null is written as the four characters "null",
        // and those four still count against capacity.
        if(str == null){
        	str = "null";
        }
        int len = str.length();
        // Returning early keeps an empty append from touching the buffer, and it works even when
        // the buffer is already full.
        if(len==0)
        	return this;
        int newCount = count+len;
        // Overflow path. With capacity 10, count 7 and a 5-char string, newCount is 12, so the
        // buffer grows to 10, the first 3 chars are copied, count becomes 10, and the error
        // reports 12 against 10.
        if(newCount > capacity){
			// Grow straight to capacity so the truncated prefix fits; copying value.length entries
			// is safe because value is never longer than capacity.
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            str.getChars(0, len, value, count);
            count = capacity;
            currentCapacity = capacity;
            // The throw comes after the state is updated, so a caller that catches it sees a full
            // buffer holding the truncated text.
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        
        str.getChars(0, len, value, count);
        count = newCount;
        return this;
    }

    /**
     * use in appending
     * This implements the expansion of the StringBuilder. 
     */
	private void expandCapacity(int minimumCapacity) {
		// Growth doubles the allocation but is capped at capacity. A doubling that overflows int
		// goes negative, and that also falls back to capacity. If doubling is still too small, the
		// exact size needed is used. For example, current 16, limit 100, needed 40 gives 40, not
		// 32.
		int newCapacity = currentCapacity*2;
		if (newCapacity < 0 || newCapacity > capacity) {
			newCapacity = capacity;
		} else if (minimumCapacity > newCapacity) {
			newCapacity = minimumCapacity;
		}
		char[] newValue = new char[newCapacity];
		// Only the count chars in use are copied, because slots past count hold nothing
		// meaningful.
		System.arraycopy(value, 0, newValue, 0, count);
		value = newValue;
		currentCapacity = newCapacity;
	}

    
	
    /**
     * Appends the specified character to this character sequence.
     * <p>
     * The length of this sequence increases by one.
     *
     * @param   c   a character.
     * @return  a reference to this object.
     */
	public LimitedStringBuilder append(char c) {
        // Once full, every single-char append fails and the buffer is left unchanged.
        if(count == capacity){
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(count+1), String.valueOf(capacity));
        }else if(count == currentCapacity){
        	// Single chars grow the buffer in fixed steps of 16 rather than by doubling, and never
        	// past capacity. For example, with limit 40: 16, then 32, then 40.
        	currentCapacity +=UNIT_BYTE_NUMBER;
            char[] tmp=null;
            if(currentCapacity>capacity){
            	tmp = new char[capacity];
            	currentCapacity = capacity;
            }else{
            	tmp = new char[currentCapacity];
            }
            System.arraycopy(value, 0, tmp, 0, value.length);
            value = tmp;
        }
        value[count++] = c;
        return this;
    }

    /**
     * Appends the string representation of the {@code char}
     * array argument to this sequence.
     * <p>
     * The characters of the array argument are appended, in order, to
     * the contents of this sequence. The length of this sequence
     * increases by the length of the argument.
     * <p>
     * The overall effect is exactly as if the argument were converted
     * to a string by the method {@link String#valueOf(char[])},
     * and the characters of that string were then
     * {@link #append(String) appended} to this character sequence.
     *
     * @param   str   the characters to be appended.
     * @return  a reference to this object.
     */
    public LimitedStringBuilder append(char[] str) {
        // A null array raises NullPointerException here; it is not turned into "null" the way a
        // null String is.
        return append(str, 0, str.length);
    }

	public LimitedStringBuilder append(char[] str, int offset, int len){
        // A negative len is not checked. It makes newCount smaller than count, and the arraycopy
        // below then throws.
        if (offset < 0) {
            throw new StringIndexOutOfBoundsException("offset["+offset+ "]");
        }else if (offset + len > str.length) {
            throw new StringIndexOutOfBoundsException("offset["+offset+ "]len["+len+"]str.length["+str.length+"]");
        }
        int newCount = count+len;
        if(newCount > capacity){
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            // Overflow copies only the first capacity-count chars from offset, so the stored
            // prefix is the start of the requested range.
            System.arraycopy(str, offset, value, count, len);
            count = capacity;
            currentCapacity = capacity;
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        System.arraycopy(str, offset, value, count, len);
        count = newCount;
        return this;
    }

    /**
     * Returns the length (character count).
     *
     * @return  the length of the sequence of characters currently
     *          represented by this object
     */
	public int length() {
        return count;
    }
    
    /**
     * Returns the {@code char} value in this sequence at the specified index.
     * The first {@code char} value is at index {@code 0}, the next at index
     * {@code 1}, and so on, as in array indexing.
     *
     * @param      index   the index of the desired {@code char} value.
     * @return     the {@code char} value at the specified index.
     * @exception  IndexOutOfBoundsException  if {@code index} is
     *             negative or greater than or equal to {@code length()}.
     */
	public char charAt(int index) {
        // Bounds are checked against count, not against the array length, because slots past count
        // are unused.
        if ((index < 0) || (index >= count))
            throw new StringIndexOutOfBoundsException("index["+index+ "]length["+count+"]");
        // This check replaces the array bounds check so the error message shows the logical
        // length.
        return value[index];
    }

    public String substring(int start) {
        return substring(start, count);
    }

    /**
     * Returns a new {@code String} that contains a subsequence of
     * characters currently contained in this character sequence. The
     * substring begins at the specified {@code start} and
     * extends to the character at index {@code end - 1}
     *
     * @param      start    The beginning index, inclusive.
     * @param      end      The ending index, exclusive.
     * @return     The new string.
     * @exception  IndexOutOfBoundsException  if {@code start}
     *             or {@code end} are negative or greater than
     *             {@code length()}, or {@code start} is
     *             greater than {@code end}.
     */
    public String substring(int start, int end) {
        if (start < 0)
            throw new StringIndexOutOfBoundsException("start["+start+ "]end["+end+"]length=" + count + "]");
        if (end < 0)
            throw new StringIndexOutOfBoundsException("start["+start+ "]end["+end+"]length=" + count + "]");
        if (start > end)
            throw new StringIndexOutOfBoundsException("start["+start+ "]end["+end+"]length=" + count + "]");
        if (end > count)
            throw new StringIndexOutOfBoundsException("start["+start+ "]end["+end+"]length=" + count + "]");
        // The String copies the chars, so later appends do not change a substring already
        // returned.
        return new String(value, start, end - start);
    }

    /**
     * Returns a new character sequence that is a subsequence of this sequence.
     *
     * <p> An invocation of this method of the form
     *
     * <blockquote><pre>
     * sb.subSequence(begin,&nbsp;end)</pre></blockquote>
     *
     * behaves in exactly the same way as the invocation
     *
     * <blockquote><pre>
     * sb.substring(begin,&nbsp;end)</pre></blockquote>
     *
     * This method is provided so that this class can
     * implement the {@link CharSequence} interface.
     *
     * @param      start   the start index, inclusive.
     * @param      end     the end index, exclusive.
     * @return     the specified subsequence.
     *
     * @throws  IndexOutOfBoundsException
     *          if {@code start} or {@code end} are negative,
     *          if {@code end} is greater than {@code length()},
     *          or if {@code start} is greater than {@code end}
     */
    public CharSequence subSequence(int start, int end) {
        return this.substring(start, end);
    }

    /**
     * Appends the specified {@code CharSequence} to this
     * sequence.
     * <p>
     * The characters of the {@code CharSequence} argument are appended,
     * in order, increasing the length of this sequence by the length of the
     * argument.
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
    public LimitedStringBuilder append(CharSequence s) {
        if (s == null)
            s = "null";
        // Known types are sent to bulk-copy overloads. Any other CharSequence is copied one char
        // at a time.
        if (s instanceof String)
            return this.append((String)s);
        else if(s instanceof StringBuffer)
        	return this.append((StringBuffer)s);
        else if(s instanceof StringBuilder)
        	return this.append((StringBuilder)s);
        else if(s instanceof LimitedStringBuilder)
        	return this.append((LimitedStringBuilder)s);
        else if(s instanceof NormalStringBuilder)
        	return this.append((NormalStringBuilder)s);
        return this.append(s, 0, s.length());
    }
	

    /**
     * Appends a subsequence of the specified {@code CharSequence} to this
     * sequence.
     * <p>
     * Characters of the argument {@code s}, starting at
     * index {@code start}, are appended, in order, to the contents of
     * this sequence, up to the character at index {@code end - 1}.
     * The length of this
     * sequence increases by {@code end - start}.
     *
     * <p> If {@code s} is {@code null}, then this method appends
     * characters as if the s parameter was a sequence containing the four
     * characters {@code "null"}.
     *
     * @param   s     the sequence to append.
     * @param   start the starting index of the subsequence to be appended.
     * @param   end   the end index of the subsequence to be appended.
     * @return  a reference to this object.
     * @throws  IndexOutOfBoundsException
     *          if {@code start} or {@code end} are negative, or
     *          {@code start} or {@code end} are greater than
     *          {@code s.length()}, or
     *          {@code start} is greater than {@code end}
     */
    public LimitedStringBuilder append(CharSequence s, int start, final int end){
        if (s == null)
            s = "null";
        // The range is checked before any change, so a bad range leaves the buffer untouched.
        if(start <0 || end<0 || start>end || end>s.length()){
            throw new IndexOutOfBoundsException("start "+start+", end "+end+", s.length() "+s.length());
        }
        int len = end-start;
        if(len == 0)
        	return this;
        int newCount = count+len;
        if(newCount > capacity){
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            // The loop already advances count. Setting count to capacity afterwards restates the
            // same value.
            for (int i=start; i<start+len; i++)
            	value[this.count++] = s.charAt(i);
            count = capacity;
            currentCapacity = capacity;
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        for (int i=start; i<end; i++)
        	value[this.count++] = s.charAt(i);
        // count already equals newCount after the loop; this line repeats it to match the other
        // overloads.
        count = newCount;
        return this;
    }

	/**
	 * This overload is private and reached only through append(CharSequence), so sb is never null
	 * there. The null branch is defensive.
	 */
	private LimitedStringBuilder append(StringBuffer sb){
        if (sb == null)
            return this.append("null");
        
        int len = sb.length();
        if(len==0)
        	return this;
        int newCount = count+len;
        if(newCount > capacity){
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            sb.getChars(0, len, value, count);
            count = capacity;
            currentCapacity = capacity;
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        
        sb.getChars(0, len, value, count);
        count = newCount;
        return this;
    }
	
	private LimitedStringBuilder append(StringBuilder sb){
        if (sb == null)
            return this.append("null");
        int len = sb.length();
        if(len==0)
        	return this;
        int newCount = count+len;
        if(newCount > capacity){
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            sb.getChars(0, len, value, count);
            count = capacity;
            currentCapacity = capacity;
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        
        sb.getChars(0, len, value, count);
        count = newCount;
        return this;
    }
	
	/**
	 * Appending this builder to itself reads sb.length() before growth, so the source range is the
	 * old content only.
	 */
	private LimitedStringBuilder append(LimitedStringBuilder sb){
        if (sb == null)
            return this.append("null");
        int len = sb.length();
        if(len==0)
        	return this;
        int newCount = count+len;
        if(newCount > capacity){
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            sb.getChars(0, len, value, count);
            count = capacity;
            currentCapacity = capacity;
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        
        sb.getChars(0, len, value, count);
        count = newCount;
        return this;
    }
	
	/**
	 * The length and getChars of NormalStringBuilder are used the same way as the JDK builders
	 * above.
	 */
	private LimitedStringBuilder append(NormalStringBuilder sb){
        if (sb == null)
            return this.append("null");
        int len = sb.length();
        if(len==0)
        	return this;
        int newCount = count+len;
        if(newCount > capacity){
			char[] tmp = new char[capacity];
			System.arraycopy(value, 0, tmp, 0, value.length);
			value = tmp;
            len = capacity-count;
            sb.getChars(0, len, value, count);
            count = capacity;
            currentCapacity = capacity;
            throw ErrCodes.VALID_VALUE_TOLONG.runException("StringBuilder", String.valueOf(newCount), String.valueOf(capacity));
        }else if(newCount > currentCapacity){
        	expandCapacity(newCount);
        }
        
        sb.getChars(0, len, value, count);
        count = newCount;
        return this;
    }
	

        /**
     * Characters are copied from this string buffer into the
     * destination character array {@code dst}. The first character to
     * be copied is at index {@code srcBegin}; the last character to
     * be copied is at index {@code srcEnd-1}. The total number of
     * characters to be copied is {@code srcEnd-srcBegin}. The
     * characters are copied into the subarray of {@code dst} starting
     * at index {@code dstBegin} and ending at index:
     * <p><blockquote><pre>
     * dstbegin + (srcEnd-srcBegin) - 1
     * </pre></blockquote>
     *
     * @param      srcBegin   start copying at this offset.
     * @param      srcEnd     stop copying at this offset.
     * @param      dst        the array to copy the data into.
     * @param      dstBegin   offset into {@code dst}.
     * @exception  IndexOutOfBoundsException  If any of the following
     *             is true:
     *             <ul>
     *             <li>{@code srcBegin} is negative
     *             <li>{@code dstBegin} is negative
     *             <li>the {@code srcBegin} argument is greater than
     *             the {@code srcEnd} argument.
     *             <li>{@code srcEnd} is greater than
     *             {@code this.length()}.
     *             <li>{@code dstBegin+srcEnd-srcBegin} is greater than
     *             {@code dst.length}
     *             </ul>
     */
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin){
        // dstBegin and dst are not checked here. Bad destination values surface as the exception
        // from System.arraycopy.
        if (srcBegin < 0)
            throw new StringIndexOutOfBoundsException(srcBegin);
        if (srcEnd < 0 || srcEnd > count)
            throw new StringIndexOutOfBoundsException(srcEnd);
        if (srcBegin > srcEnd)
            throw new StringIndexOutOfBoundsException("srcBegin > srcEnd");
        System.arraycopy(value, srcBegin, dst, dstBegin,
                srcEnd - srcBegin);
    }
    
	/**
	 * Only the first count chars are used, so spare allocated slots never appear in the result.
	 */
	public String toString(){
        return new String(value, 0, count);
    }

}
