/*
 * Scans a character array one token at a time, keeping a single lookahead character in current and
 * collecting token text in a reused 1024-character buffer. scanToken skips whitespace and then
 * reads the lookahead as punctuation, a single-quoted string, an identifier or keyword, a number,
 * or an operator, using peekChar to check one character further where a two-character token is
 * possible. A source must be loaded through reset or the String constructor before tokens are
 * read, and reset also reads the first token. pushBack lets the caller read the last token again
 * without scanning it twice.
 */
package unnamed;

/**
 * Splits script source text into tokens. After each call to nextToken(),
 * tokenType holds the token code and tokenValue its text or value.
 */
public final class Tokenizer2 { 

	/**
	 * Character-code bounds used by the identifier and digit classifiers.
	 */
	private static int UPPER_MIN = 'A';
	private static int UPPER_MAX = 'Z';
	private static int LOWER_MIN = 'a';
	private static int LOWER_MAX = 'z';
	private static int DIGIT_MIN = '0';
	private static int DIGIT_MAX = '9';
	private static int UNDERSCORE = '_';
	private static int QUESTION_MARK = '?';
	private static int DOT = '.';

	public int tokenType;
	public Object tokenValue;

	/**
	 * A single flag, so calling pushBack twice still replays only one token.
	 */
	private boolean pushedBack;

	private char [] buffer;
	private char [] source;
	
	/**
	 * Lookahead character; 0 means nothing has been read yet, so scanToken reads the first
	 * character on demand.
	 */
	private int current = 0;
	/**
	 * Never equal to a char value, since char codes are never negative.
	 */
	private static int END_OF_INPUT = -1;
	
	private int position = 0;
	
	public Tokenizer2() {
		buffer = new char[1024];
	}

	public Tokenizer2(String source) {
		this();
		setSource(source);
	}
	public final void reset(String source) {
		setSource(source);
		nextToken();
	}
	
	private void setSource(String sourceString) {	
		source = sourceString.toCharArray();
		position = 0;
		current = 0;
	}

	private int readChar() {
		if(position < source.length) {
			return (int)source[position++];
		} 
		else {
			return END_OF_INPUT;
		}
	}
	/**
	 * position already points past current, so offset 1 gives the character right after current:
	 * for "==" with current the first '=', position is 1 and the index read is 1.
	 */
	private int peekChar(int offset) {
		int pos;
		if((pos = ((position + offset) - 1)) >= source.length) {
			return END_OF_INPUT;
		} 
		else {
			return (int)source[pos];
		}
	}

	/**
	 * A pushed-back token returns the stored tokenType, and tokenValue is not changed.
	 */
	public final int nextToken() { 
		if (!pushedBack)  { 
			return scanToken(); 
		} 
		else  { 
			pushedBack = false;

			return tokenType; 
		} 
	} 

	public final void pushBack()  { 
		pushedBack = true; 
	} 


	/**
	 * The first character must be an ASCII letter, and later ones may also be digits, '.', '?' or
	 * '_', so "a.b?" is scanned as one identifier and '_' cannot start one.
	 */
	private static boolean isIdentifierChar(int c, boolean firstCharacter) {  
		boolean result = false;
		
		if(!(result = (firstCharacter) 
					&& (((c >= UPPER_MIN) && (c <= UPPER_MAX))
							|| ((c >= LOWER_MIN) && (c <= LOWER_MAX))                                              ))) {
			
			if(!result) {
				result = (!firstCharacter) 
					&& (((c >= UPPER_MIN) && (c <= UPPER_MAX))
							|| ((c >= LOWER_MIN) && (c <= LOWER_MAX))
							|| ((c >= DIGIT_MIN) && (c <= DIGIT_MAX))
							|| (c == DOT)
							|| (c == QUESTION_MARK)
							|| (c == UNDERSCORE));
			}
		}
		return result;
	}

	/**
	 * A number starts with a digit and may go on with digits or dots, so "1.2.3" is collected as a
	 * single token.
	 */
	private static boolean isDigitChar(int c, boolean firstCharacter) {  
		boolean result = false;
		if(!(result = (firstCharacter) && ((c >= DIGIT_MIN) && (c <= DIGIT_MAX)))) {
			if(!result) {
				result = (!firstCharacter) && ((c >= DIGIT_MIN) && (c <= DIGIT_MAX)
						|| (c == DOT));
			}
		}
		return result;
	}

	private int scanToken()  { 
		int bufferPos = 0;
		
		if(current == 0) {
			current = readChar();
		}
		
		tokenValue = null; 

		while((current == 32) || (current == 9) || (current == 10) || (current == 13))  { 
			/*
			 * 32 ' '  
			 * 10 '\n' 
			 * 13 '\r' 
			 * 9  '\t'
			 */
			current = readChar();
		} 

		if(current == END_OF_INPUT)  { 
			tokenType = 4; 
		} 
		else if (current == 44)  { 
			tokenType = 46; 
			current = readChar();
		}

		else if(current == 59)  { 
			tokenType = 5; 
			current = readChar();
		} 
		else if (current == 47)  { 
			// Two slashes give token 1 and both are consumed; a single slash gives 27.
			if(peekChar(1) == 47)  { 
				tokenType = 1; 
				readChar();
			} 
			else  { 
				tokenType = 27; 
			} 
			current = readChar();
		} 
		else if (current == 39)  { 
			current = readChar();
			// An immediately closed quote gives an empty string value.
			if(current == 39)  { 
				tokenValue = "";
				tokenType = 7; 
			} 
			else  { 
				while((current != END_OF_INPUT) && (current != 39))  { 
					if(current == 92)  { 
						// Known escapes append their character and consume the escape letter. For
						// any other letter, nothing is appended, and the loop's next read makes
						// that letter an ordinary character, so a backslash followed by x yields
						// just "x".
						switch(peekChar(1))  { 
						case 110:
							/* \n */
							buffer[bufferPos++] = '\n'; 
							readChar();
							break; 
						default :
							break; 
						case 116:
							/* \t */
							buffer[bufferPos++] = '\t'; 
							readChar();
							break; 
						case 114:
							/* \r */
							buffer[bufferPos++] = '\r'; 
							readChar();
							break; 
						case 92:
							/* \\ */
							buffer[bufferPos++] = '\\'; 
							readChar();
							break; 
						case 39:
							/* \' */
							buffer[bufferPos++] = '\''; 
							readChar();
							break; 
						case 34:
							/* \" */
							buffer[bufferPos++] = '"'; 
							readChar();
							break; 
						} 
					} 
					else  { 
						buffer[bufferPos++] = (char)current; 
					} 
					
					current = readChar();
				} 

				if(current == 39)  { 
					tokenValue = new String(buffer, 0, bufferPos); 

					tokenType = 7; 
				} 
			} 
			
			// Moves past the closing quote.
			current = readChar();
		} 
		else if (isIdentifierChar(current, true))  { 
			while(isIdentifierChar(current, false))  { 
				buffer[bufferPos++] = (char)current; 
				
				current = readChar();
			} 

			tokenValue = new String(buffer, 0, bufferPos); 

			// true and false swap the text for a Boolean object; other keywords keep the text.
			if (((String)tokenValue).equals("null"))  { 
				tokenType = 39; 
			} 
			else if(((String)tokenValue).equals("new"))  { 
				tokenType = 43; 
			} 
			else if(((String)tokenValue).equals("if"))  { 
				tokenType = 14; 
			} 
			else if(((String)tokenValue).equals("else"))  { 
				tokenType = 15; 
			} 
			else if(((String)tokenValue).equals("while"))  { 
				tokenType = 16; 
			} 
			else if(((String)tokenValue).equals("private"))  { 
				tokenType = 17; 
			} 
			else if(((String)tokenValue).equals("public"))  { 
				tokenType = 18; 
			} 
			else if(((String)tokenValue).equals("return"))  { 
				tokenType = 19; 
			} 
			else if(((String)tokenValue).equals("void"))  { 
				tokenType = 20; 
			} 
			else if(((String)tokenValue).equals("int"))  { 
				tokenType = 21; 
			} 
			else if(((String)tokenValue).equals("string"))  { 
				tokenType = 22; 
			} 
			else if(((String)tokenValue).equals("boolean"))  { 
				tokenType = 23; 
			} 
			else if(((String)tokenValue).equals("Object"))  { 
				tokenType = 40; 
			} 
			else if(((String)tokenValue).equals("Vector"))  { 
				tokenType = 44; 
			} 
			else if(((String)tokenValue).equals("float"))  { 
				tokenType = 41; 
			} 
			else if(((String)tokenValue).equals("true"))  { 
				tokenType = 8; 
				tokenValue = Boolean.TRUE; 
			} 
			else if(((String)tokenValue).equals("false"))  { 
				tokenType = 9; 
				tokenValue = Boolean.FALSE; 
			} 
			else if(current == 40)  { 
				// identifier followed by '(' : function call
				tokenType = 12; 
			} 
			else  { 
				// A call name needs '(' right after the identifier: "foo(" gives 12, but "foo ("
				// gives 2 because current is then a space.
				tokenType = 2; 
			} 
		} 
		else if(isDigitChar(current, true))  { 
			while(isDigitChar(current, false)) { 
				buffer[bufferPos++] = (char)current;
				current = readChar();
			} 

			String numberValue = new String(buffer, 0, bufferPos);

			// Without a dot the text becomes an Integer; with one it goes to Decimal.parse in base
			// 10. A minus sign is never part of the number and is scanned as its own token, 25.
			if(numberValue.indexOf(DOT) < 0)  { 
				tokenType = 6; 

				tokenValue = Integer.valueOf(numberValue); 
			} 
			else  { 
				tokenType = 42; 

				tokenValue = Decimal.parse(numberValue, 10); 
			} 
		} 
		else  { 
			if(current == 123)  { 
				tokenType = 10; 
			} 
			else if (current == 125)  { 
				tokenType = 11; 
			} 
			else if(current == 43)  { 
				tokenType = 24; 
			} 
			else if(current == 45)  { 
				tokenType = 25; 
			} 
			else if(current == 42)  { 
				tokenType = 26; 
			} 
			else if(current == 47)  { 
				tokenType = 27; 
			} 
			else if(current == 37)  { 
				tokenType = 28; 
			} 
			else if(current == 62)  { 
				// Two-character operators ending in '=' consume the '=' here, and the shared
				// readChar below moves past it.
				if(peekChar(1) == 61)  { 
					tokenType = 35; 
					readChar();
				} 
				else  { 
					tokenType = 33; 
				} 
			} 
			else if(current == 60)  { 
				if(peekChar(1) == 61)  { 
					tokenType = 36; 
					readChar();
				} 
				else  { 
					tokenType = 34; 
				} 
			} 
			else if(current == 61)  { 
				if(peekChar(1) == 61)  { 
					tokenType = 31; 
					readChar();
				} 
				else  { 
					tokenType = 38; 
				} 
			} 
			else if(current == 33)  { 
				if(peekChar(1) == 61)  { 
					tokenType = 32; 
					readChar();
				} 
				else  { 
					tokenType = 37; 
				} 
			} 
			else if(current == 124 && peekChar(1) == 124)  { 
				// A single '|' or '&' falls through to the default below.
				tokenType = 30;
				readChar();
			} 
			else if(current == 38 && peekChar(1) == 38)  { 
				tokenType = 29; 
				readChar();
			} 
			else  { 
				// Any character without its own case uses its own code as the token type, for
				// example '[' gives 91.
				tokenType =current; 
			} 

			current = readChar();
		} 

		return tokenType; 
	} 

	/**
	 * True for an identifier (2), a call name (12), null, and the keywords if, else, while,
	 * private, public, return, void, int, string, boolean, float, Object and Vector; new, true,
	 * false and literals give false.
	 */
	public final boolean isTypeStart() { 
		boolean result = false; 
		
		if((tokenType == 15) || 
				(tokenType == 12) || 
				(tokenType == 17) || 
				(tokenType == 18) || 
				(tokenType == 19) || 
				(tokenType == 16) || 
				(tokenType == 14) || 
				(tokenType == 20) || 
				(tokenType == 21) || 
				(tokenType == 22) || 
				(tokenType == 23) || 
				(tokenType == 41) || 
				(tokenType == 40) || 
				(tokenType == 44) || 
				(tokenType == 39) || 
				(tokenType == 2)) { 
			result = true; 
		} 
		
		return result; 
		
	}

}
