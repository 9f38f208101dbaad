/*
 * Interprets a line-based script. execute feeds the stack lines between firstLine and lastLine
 * through a tokenizer one line at a time and runs one statement after another, choosing a handler
 * by each statement's leading token. Statements read and write variables and functions through the
 * shared Environment. Expressions are built into an operator tree and handed to an Evaluator.
 * Function definitions are stored as a line range rather than run, and a return, even inside
 * nested blocks, unwinds to execute through ReturnSignal, which then yields the stored value.
 * Errors stop the run and are written to the ScriptOutput together with the line that caused them.
 */
package unnamed;

import java.util.Vector;

public final class ScriptRunner2 {
	/**
	 * Shared default values for new int and boolean variables, parameters and function return
	 * slots.
	 */
	private static final Integer zeroInteger = new Integer(0);
	private static final Boolean falseValue = Boolean.FALSE;
	private ScriptOutput console = null;
	public Environment environment = null;
	private Tokenizer2 tokenizer = null;
	private Evaluator evaluator = null;
	/**
	 * Last stack line the run may reach; nextToken turns the end-of-line token on this line into
	 * EOF.
	 */
	private int lastLine;
	/**
	 * Set by executeReturn just before it throws ReturnSignal; execute returns it when that signal
	 * arrives.
	 */
	private Object returnValue;


	public ScriptRunner2(ScriptOutput console) {
		// Without a given environment, a new Environment is created for this runner.
		this(console, new Environment());
	}

	public ScriptRunner2(ScriptOutput console, Environment environment) {
		this.console = console;
		this.environment = environment;
	}

	/**
	 * Runs lines firstLine through lastLine inclusive and returns the value of the first return
	 * statement reached. It returns null when the lines run out, when an error occurs, or when
	 * lastLine is below firstLine. A new Evaluator is made on each call, and the tokenizer starts
	 * on firstLine's text.
	 */
	public final Object execute(int firstLine, int lastLine) throws Exception {
		this.lastLine = lastLine;
		if(lastLine >= firstLine) {
			environment.stack.setCursor(firstLine);
			tokenizer = new Tokenizer2(environment.stack.getCurrentLine());
			evaluator = new Evaluator();
			// Load the first token before the loop. Each statement handler leaves the tokenizer on
			// its own last token, which is why the loop advances once after every statement.
			nextToken();
			// Main loop
			while(tokenizer.tokenType != 3) { // EOF
				try {
					executeStatement();
				} catch(ReturnSignal returnSignal) {
					// ReturnSignal carries no value itself; executeReturn has already stored it in
					// returnValue.
					return returnValue;
				} catch(Exception e) {
					String error = e.getMessage();
					// Report the message plus the exact statement that caused the problem
					error = new StringBuffer(String.valueOf(error)).append(" - ").append(environment.stack.getCurrentLine()).toString();
					// Report the error
					console.write(error, true);
					// Return void
					return null;
				}
				nextToken();
			}
			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * Writes a trace of the statement about to run, as its kind, a colon and the current line
	 * text; token kinds not listed produce no output. Token 43 is reported here as an object
	 * definition and is the 'new' token inside parseExpression.
	 */
	private void reportStatement() {
		String statement = null;
		switch(tokenizer.tokenType) {
		case 2: // variable
			statement = "Variable statement";
			break;
		case 43: // object definition
			statement = "Object definition";
			break;
		case 12: // function
			statement = "Function call (" + ((String)tokenizer.tokenValue) + ")";
			break;
		case 14:
		case 15: // if/else
			statement = "if/else statement";
			break;
		case 16: // while
			statement = "while statement";
			break;
		case 19: // return
			statement = "Return statement";
			break;
		}
		if(statement != null) {
			console.write(new StringBuffer(String.valueOf(statement)).append(": ").append(environment.stack.getCurrentLine()).toString(), false);
		}
	}
	
	/**
	 * Picks the handler from the statement's first token; each handler consumes tokens up to the
	 * statement's last one. Any other leading token aborts the run with "Unknown statement".
	 */
	private void executeStatement() throws Exception, ReturnSignal {
		reportStatement();
		switch(tokenizer.tokenType) {
		case 2: // variable
			executeAssignment();
			break;
		case 41: // float
		case 21: // int
		case 22: // string
		case 23: // boolean
		case 40: // Object
		case 44: // Vector
			defineVariable();
			break;
		case 18: // public
		case 17: // private
			defineFunction();
			break;
		case 12: // function
			executeFunctionCall();
			break;
		case 14: // if
			executeIf();
			break;
		case 16: // while
			executeWhile();
			break;
		case 19: // return
			executeReturn();
			break;
		case 4: // EOL
			tokenizer.nextToken();
			break;
		case 3: // EOF
			break; // Ignore
		case 1: // comment
			// A comment runs to the end of its line, so everything up to the EOL token is dropped.
			skipLine();
			break;
		case 5: // EOS
			break; // Ignore
		default:
			throw new Exception("Unknown statement");
		}
	}

	private void expectOpenParen() throws Exception {
		if(tokenizer.tokenType != 40) {
			throw new Exception("Expected '('");
		}
	}

	private void expectCloseParen() throws Exception {
		if(tokenizer.tokenType != 41) {
			throw new Exception("Expected ')'");
		}
	}

	/**
	 * Runs the statements of a braced block; type only names the construct in error messages.
	 * Nested blocks consume their own braces, so the first '}' seen here is this block's end, and
	 * the tokenizer is left on it. Reaching EOF first is an error.
	 */
	private void parseBlock(int type) throws Exception, ReturnSignal {
		String name = "";
		switch(type) {
		case 14:
			name = "if";
			break;
		case 15:
			name = "else";
			break;
		case 16:
			name = "while";
			break;
		}
		skipToBlockStart();
		if(tokenizer.tokenType != 10) {
			throw new Exception("Expected '{' (block begin)".concat(name.length() > 0 ? new StringBuffer(" for '").append(name).append("'").toString() : ""));
		}
		// Advance first: the current token is '{' on entry and a finished statement's last token
		// afterwards.
		do {
			nextToken();
			if(tokenizer.tokenType == 11 || tokenizer.tokenType == 3 /*EOF*/) {
				break;
			}
			executeStatement();
		}
		while(true);
		if(tokenizer.tokenType != 11) {
			throw new Exception("Expected '}' (block end)".concat(name.length() > 0 ? new StringBuffer(" for '").append(name).append("'").toString() : ""));
		}
	}

	/**
	 * Leaves the tokenizer on the EOL token itself, so the caller's next advance moves to the
	 * following line.
	 */
	private void skipLine() throws Exception {
		while(tokenizer.tokenType != 4) { // EOL
			nextToken();
		}
	}

	/**
	 * Handles a call used as a statement, as in foo(a);. callFunction steps past '(' and leaves
	 * ')' current, then the required ';' follows. The result is discarded.
	 */
	private void executeFunctionCall() throws Exception, ReturnSignal {
		String functionName = (String)tokenizer.tokenValue;
		nextToken();
		callFunction(functionName);
		nextToken();
		expectSemicolon();
	}

	/**
	 * Both "return;" and a return followed directly by end of line yield null; otherwise the
	 * expression value is kept. The signal then unwinds through any enclosing if, while or block
	 * back to execute.
	 */
	private void executeReturn() throws Exception, ReturnSignal {
		nextToken();
		returnValue = tokenizer.tokenType != 4 && tokenizer.tokenType != 5 ? parseExpression() : null;
		expectSemicolon();
		throw new ReturnSignal();
	}

	/**
	 * Handles name = expression;. The variable is written only after the ';' check, so a malformed
	 * statement changes nothing.
	 */
	private void executeAssignment() throws Exception {
		String nameMustBeCanonical = (String)tokenizer.tokenValue;
		nextToken();
		if(tokenizer.tokenType != 38) {
			throw new Exception("Expected '=' operator. Check variable type definition.");
		}
		nextToken();
		Object value = parseExpression();
		expectSemicolon();
		environment.setVariable(console, nameMustBeCanonical, value);
	}

	/**
	 * Collects arguments between '(' (current on entry) and ')' and invokes the function through
	 * the environment, leaving ')' current. Each pass steps past '(' or ',' and parses one
	 * argument, which stops on the next ',' or ')': f(a, b) passes two parameters, and f() breaks
	 * at once with none. An argument that evaluates to null is rejected.
	 */
	private Object callFunction(String name) throws Exception {
		Vector parameters = new Vector(4);
		Object next;
		do {
			nextToken();
			if(tokenizer.tokenType == 46) {
				nextToken();
			}
			else if(tokenizer.tokenType == 41) {
				break;
			}
			if((next = parseExpression()) == null) {
				throw new Exception(new StringBuffer("Trying to call function '").append(name).append("' with void parameter").toString());
			}
			parameters.addElement(next);
		}
		while(tokenizer.tokenType == 46);
		expectCloseParen();
		return environment.invokeFunction(console, name, parameters);
	}

	/**
	 * Builds the value of new Name(arg), with Name current on entry; the two advances step onto
	 * '(' and then the first argument token. Vector takes an optional Integer capacity: new
	 * Vector() and new Vector(10) give an UndefinedValue with capacity 0 or 10, and new
	 * Vector("x") is an error. Any other name needs a String argument, which goes to
	 * Environment.delegateCall. Returns with the token after ')' current.
	 */
	private Object createObject(String objectName) throws Exception {
		Object returnValue = null;
		nextToken();
		Object parameter = null;
		nextToken();
		if(tokenizer.tokenType != 41) {
			parameter = parseExpression();
		}
		nextToken();
		if(objectName.equals("Vector")) {
			int capacity = 0;
			if(parameter == null) {
				capacity = 0;
			}
			else if(parameter instanceof Integer) {
				capacity = ((Integer)parameter).intValue();
			}
			else {
				throw new Exception("Vector initial capacity not correct");
			}
			returnValue = new UndefinedValue(capacity);
		}
		else {
			if(parameter instanceof String) {
				returnValue = Environment.delegateCall(console, objectName, (String)parameter);
			}
			else {
				throw new Exception(new StringBuffer("DOM object name not correct creating ").append(objectName).toString());
			}
		}
		return returnValue;
	}

	/**
	 * Registers a function without running it. The return type picks a default kept in data (none
	 * for void). Parameter names go to children in declaration order, with their defaults in
	 * attributes. index and count record the stack lines of the body's '{' and '}'. Public
	 * functions are refused unless console.allowPublic is set.
	 */
	private void defineFunction() throws Exception {
		Record function = new Record();
		function.enabled = tokenizer.tokenType == 18; // false = private, true = public
		if(function.enabled && !console.allowPublic) {
			throw new Exception("Public functions are not allowed for this module. Use only private functions");
		}
		nextToken();
		switch(tokenizer.tokenType) {
		case 20: // void
			break;
		case 21: // int
			function.data = zeroInteger;
			break;
		case 22: // string
			function.data = "";
			break;
		case 23: // boolean
			function.data = falseValue;
			break;
		case 40: // Object
			function.data = NullValue.INSTANCE;
			break;
		case 44: // Vector
			function.data = UndefinedValue.INSTANCE;
			break;
		default:
			throw new Exception("Expected function return type definition, 'void' if no return type");
		}
		nextToken();
		if(tokenizer.tokenType != 12) {
			throw new Exception("Expected function name");
		}
		String functionName = (String)tokenizer.tokenValue;
		nextToken();
		if(tokenizer.tokenType != 40) // (
		{
			throw new Exception("Expected '(' for function parameters");
		}
		// Read parameters until ')'; a ',' moves on to the next token
		parameters:
		while(true) {
			// For (int a, string b), the token after each name is ',' or ')'. A ',' ends the inner
			// loop, so the outer one advances to the next type. A ')' goes round the inner loop
			// once more and leaves through the label.
			nextToken();
			do {
				if(tokenizer.tokenType == 41) {
					break parameters;
				}
				// Accepted parameter types are int, boolean, string, Object and Vector.
				if(tokenizer.tokenType != 21 && tokenizer.tokenType != 23 && tokenizer.tokenType != 22 && tokenizer.tokenType != 40 && tokenizer.tokenType != 44) {
					throw new Exception(new StringBuffer("Expected parameter type definition for function '").append(functionName).append("'").toString());
				}
				Object initialValue = null;
				if(tokenizer.tokenType == 21) {
					initialValue = zeroInteger;
				}
				else if(tokenizer.tokenType == 23) {
					initialValue = falseValue;
				}
				else if(tokenizer.tokenType == 22) {
					initialValue = "";
				}
				else if(tokenizer.tokenType == 40) {
					initialValue = NullValue.INSTANCE;
				}
				else if(tokenizer.tokenType == 44) {
					initialValue = UndefinedValue.INSTANCE;
				}
				nextToken();
				if(tokenizer.tokenType != 2) {
					throw new Exception(new StringBuffer("Expected parameter name for function '").append(functionName).append("'").toString());
				}
				String parameterName = (String)tokenizer.tokenValue;
				function.children.addElement(parameterName);
				function.attributes.put(parameterName, initialValue);
				nextToken();
			}
			while(tokenizer.tokenType != 46); // ,
		}
		skipToBlockStart();
		if(tokenizer.tokenType != 10) // {
		{
			throw new Exception(new StringBuffer("Expected '{' for function '").append(functionName).append("'").toString());
		}
		// Only the line positions of the two braces are kept; the body text is passed over by
		// brace counting.
		function.index = environment.stack.cursor;
		skipFunctionBody(functionName);
		if(tokenizer.tokenType != 11) // }
		{
			throw new Exception(new StringBuffer("Expected '}' for function '").append(functionName).append("'").toString());
		}
		function.count = environment.stack.cursor;
		nextToken();
		environment.defineFunction(console, functionName, function);
	}

	/**
	 * Parses tokens from the current one into a binary tree and evaluates it. expressionNode
	 * always marks the last node inserted. Operands fill the empty left or right slot of the
	 * current operator, and operators are placed by comparing Evaluator.precedence along the
	 * parent links. Parsing stops, without consuming it, on the first token that cannot continue
	 * an expression, such as ',' ')' ';' or '{', and also right after a 'new' object creation.
	 */
	private Object parseExpression() throws Exception, ClassCastException {		
		ExprNode expressionNode = null;
		ExprNode firstNode = null;
		boolean done = false;
		boolean unary = false;
		boolean not = false;
		boolean operandExpected = true;
		do {
			if(done) {
				break;
			}
			boolean stop = false;
			switch(tokenizer.tokenType) {
			case 7: // string literal
			case 42: // float literal
			case 6: // int literal
			case 9: // boolean literal
			case 8: // boolean literal
			case 2: // variable name
			case 12: // function name
			case 43: // "new"
			case 39: // singleton value
			{
				// Two operands in a row, as in "a b", are rejected.
				if(!operandExpected) {
					throw new Exception("Expected expression operator");
				}
				Object operand = null;
				switch(tokenizer.tokenType) {
				case 7: // string literal
					operand = (String)tokenizer.tokenValue;
					break;
				case 42: // float literal
					operand = (Decimal)tokenizer.tokenValue;
					break;
				case 6: // int literal
					operand = (Integer)tokenizer.tokenValue;
					break;
				case 9: // boolean literal
				case 8: // boolean literal
					operand = (Boolean)tokenizer.tokenValue;
					break;
				case 2: // variable name
					operand = environment.getVariable(console, (String) tokenizer.tokenValue);
					break;
				case 12: // function name
					// Function calls inside expressions are traced like statements. callFunction
					// leaves ')' current, and the advance at the end of the loop steps past it.
					reportStatement();
					String functionName = (String)tokenizer.tokenValue;
					nextToken();
					operand = callFunction(functionName);
					break;
				case 43: // "new"
					// done ends the expression right after the object, so no operator may follow;
					// createObject has already moved past ')'.
					done = true;
					reportStatement();
					nextToken();
					operand = createObject((String)tokenizer.tokenValue);
					break;
				case 39: // singleton value
					operand = Singleton.INSTANCE;
					break;
				}
				// A pending '!' or unary '-' applies to this operand only: '!' needs a Boolean, -5
				// gives the Integer -5, and a Decimal is negated. When both are pending, '!' is
				// applied first.
				if(not) {
					if(operand instanceof Boolean) {
						operand = new Boolean(!((Boolean)operand).booleanValue());
					}
					else {
						throw new Exception("Type mismatch for '!' operator");
					}
					not = false;
				}
				if(unary) {
					if(operand instanceof Integer) {
						operand = new Integer(-((Integer)operand).intValue());
					}
					else if(operand instanceof Decimal) {
						Decimal value = (Decimal)operand;
						operand = value.negate();
					}
					else {
						throw new Exception("Type mismatch for unary '-' operator");
					}
					unary = false;
				}
				ExprNode operandNode = new ExprNode();
				operandNode.kind = ExprNode.OPERAND;
				operandNode.value = operand;
				if(expressionNode != null) {
					if(expressionNode.left == null) {
						expressionNode.left = operandNode;
						operandNode.parent = expressionNode;
						expressionNode = operandNode;
					}
					else if(expressionNode.right == null) {
						expressionNode.right = operandNode;
						operandNode.parent = expressionNode;
						expressionNode = operandNode;
					}
				} else {
					expressionNode = operandNode;
				}
				operandExpected = false;
				break;
			}
			// Line breaks inside an expression are skipped. nextToken moves to the next line, and
			// stop keeps the loop from advancing a second time.
			case 4: // EOL
				nextToken();
				stop = true;
				break;
			case 40: // (
				// The parenthesised part is parsed and evaluated at once by a recursive call,
				// which stops on ')'. Its value becomes a single operand node, and the advance at
				// the end of the loop steps past ')'.
				nextToken();
				Object innerExpressionValue = parseExpression();
				ExprNode expressionHead = new ExprNode();
				expressionHead.value = innerExpressionValue;
				expressionHead.kind = ExprNode.OPERAND;
				if(expressionNode != null) {
					if(expressionNode.left == null) {
						expressionNode.left = expressionHead;
						expressionHead.parent = expressionNode;
						expressionNode = expressionHead;
					}
					else if(expressionNode.right == null) {
						expressionNode.right = expressionHead;
						expressionHead.parent = expressionNode;
						expressionNode = expressionHead;
					}
				} else {
					expressionNode = expressionHead;
				}
				operandExpected = false;
				break;
			// operators
			case 24:
			case 25: // Subtract
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37: // ! (Not)
				// While an operand is still expected, only '-' and '!' are valid, as prefix
				// operators; they set flags instead of making nodes.
				if(operandExpected) {
					if(tokenizer.tokenType == 25) { // Unary Minus
						unary = true;
					} else if(tokenizer.tokenType == 37) {
						not = true;
					} else {
						throw new Exception("Expected expression for operator");
					}
				} else {
					operandExpected = true;
					ExprNode newNode = new ExprNode();
					newNode.kind = ExprNode.OPERATOR;
					// Operator nodes store the token type, which is what Evaluator.precedence is
					// called with below.
					newNode.value = new Integer(tokenizer.tokenType);
					if(expressionNode.parent != null) {
						// The new operator binds no tighter than the one above the current
						// operand, so it takes that operator's subtree as its left child, climbing
						// higher while ancestors also bind at least as tightly. Equal precedence
						// therefore groups left: a - b - c becomes (a - b) - c.
						if(Evaluator.precedence(tokenizer.tokenType) <= Evaluator.precedence(((Integer)expressionNode.parent.value).intValue())) {
							// climb to the highest operator that binds at least as tightly
							while(expressionNode.parent.parent != null && Evaluator.precedence(tokenizer.tokenType) <= Evaluator.precedence(((Integer)expressionNode.parent.parent.value).intValue())) {
								expressionNode = expressionNode.parent;
							}
							newNode.parent = expressionNode.parent.parent;
							newNode.left = expressionNode.parent;
							if(expressionNode.parent.parent != null) {
								expressionNode.parent.parent.right = newNode;
							}
							expressionNode.parent.parent = newNode;
							expressionNode = newNode;
						} else {
							// The new operator binds tighter, so it takes the current operand from
							// its parent and becomes the parent's right child. For a op1 b op2 c
							// with op2 tighter, the tree is a op1 (b op2 c).
							expressionNode.parent.right = newNode;
							newNode.left = expressionNode;
							newNode.parent = expressionNode.parent;
							expressionNode.parent = newNode;
							expressionNode = newNode;
						}
					} else {
						// The current node is the root, for example the first operand, so the
						// operator simply goes above it.
						newNode.left = expressionNode;
						expressionNode.parent = newNode;
						expressionNode = newNode;
					}
				}
				break;
			default:
				done = true;
				break;
			}
			if(!stop && !done) {
				tokenizer.nextToken();
			}
		}
		while(true);
		// Starting on a token that cannot begin an expression, such as ';', produces no nodes.
		if(expressionNode == null) {
			throw new Exception("No expression found");
		}
		// Climb from the last inserted node to the root; the tree is evaluated only after parsing
		// has finished.
		firstNode = expressionNode;
		while(firstNode.parent != null) {
			firstNode = firstNode.parent;
		}		
		return evaluator.evaluate(firstNode);
	}

	/**
	 * Runs an if/else chain. The condition is parsed starting on the '(' token itself, so it is
	 * handled as a parenthesised expression. A non-Boolean result surfaces as ClassCastException
	 * from the cast.
	 */
	private void executeIf() throws Exception, ReturnSignal {
		nextToken();
		expectOpenParen();
		Boolean condition;
		try {
			condition = (Boolean)parseExpression();
		}
		catch(ClassCastException e) {
			throw new Exception("'if' statement needs a boolean condition expression");
		}
		boolean flag = condition.booleanValue();
		// True branch: run the if block, then skip every following else if and the final else
		// without evaluating their conditions.
		if(flag) {
			parseBlock(14);
			flag = true;
			while(flag) {
				nextToken();
				skipNewlines();
				if(tokenizer.tokenType == 15) // else
				{
					nextToken();
					skipNewlines();
					if(tokenizer.tokenType == 14) // if
					{
						// An else if block is skipped and the loop looks for another else; a plain
						// else ends the chain.
						skipBlock(14);
					}
					else {
						skipBlock(15);
						flag = false;
					}
					continue;
				}
				flag = false;
				// No else follows, so the token is pushed back rather than consumed, since the
				// caller advances once more after this statement returns.
				tokenizer.pushBack();
			}
		}
		else {
			// False branch: skip the if block. A following else either recurses into executeIf for
			// else if, so the chain's conditions are tested in order, or runs the else block.
			skipBlock(14);
			nextToken();
			skipNewlines();
			if(tokenizer.tokenType == 15) // else
			{
				reportStatement();
				nextToken();
				skipNewlines();
				if(tokenizer.tokenType == 14) // if
				{
					executeIf();
				}
				else {
					parseBlock(15);
				}
			}
			else {
				tokenizer.pushBack();
			}
		}
	}

	/**
	 * Remembers the stack line holding the while. After each run of the body it rewinds the cursor
	 * to that line and parses the condition again from there, so changes made by the body are
	 * seen. Once the condition is false, the body is skipped by brace counting. A return inside
	 * the body leaves the loop through ReturnSignal.
	 */
	private void executeWhile() throws Exception, ReturnSignal {
		int position = environment.stack.cursor;
		nextToken();
		expectOpenParen();
		Boolean condition;
		try {
			condition = (Boolean) parseExpression();
		} catch (ClassCastException e) {
			throw new Exception("'while' statement needs a boolean condition expression");
		}
		while (condition.booleanValue()) {
			parseBlock(16);
			environment.stack.setCursor(position);
			tokenizer.reset(environment.stack.getCurrentLine());
			nextToken();
			try {
				condition = (Boolean) parseExpression();
			} catch (ClassCastException e) {
				throw new Exception("'while' statement needs a boolean condition expression");
			}
		}
		// Leaves the closing '}' of the skipped body current; with a false condition on entry the
		// body never runs.
		skipBlock(16);
	}

	/**
	 * Declares one or more variables of one type: int a, b = 2; gives a = 0 and b = 2. Each name
	 * is first defined with the type's default, passing console.allowPublic to the environment. An
	 * initializer then overwrites that default through setVariable.
	 */
	private void defineVariable() throws Exception {
		int variableType = 0;
		if(tokenizer.tokenType == 21) { // int
			variableType = 21;
		}
		else if(tokenizer.tokenType == 41) { // float
			variableType = 41;
		}
		else if(tokenizer.tokenType == 22) { // string
			variableType = 22;
		}
		else if(tokenizer.tokenType == 23) { // boolean
			variableType = 23;
		}
		else if(tokenizer.tokenType == 40) { // Object
			variableType = 40;
		}
		else if(tokenizer.tokenType == 44) { // Vector
			variableType = 44;
		}
		else {
			throw new Exception("Expected 'int', 'float', 'string', 'boolean', 'Object' or 'Vector' for variable definition");
		}
		do {
			nextToken();
			if(tokenizer.tokenType != 2) {
				throw new Exception("Expected variable name for variable definition");
			}
			String variableName = (String)tokenizer.tokenValue;
			Object initialValue = null;
			switch(variableType)
			{
			case 21: // int
				initialValue = zeroInteger;
				break;
			case 22: // string
				initialValue = "";
				break;
			case 23: // boolean
				initialValue = falseValue;
				break;
			case 40: // Object
				initialValue = NullValue.INSTANCE;
				break;
			case 41: // float
				initialValue = Decimal.ZERO;
				break;
			case 44: // Vector
				initialValue = UndefinedValue.INSTANCE;
				break;
			}
			environment.defineVariable(variableName, initialValue, console.allowPublic);
			nextToken();
			if(tokenizer.tokenType == 38) {
				nextToken();
				Object value = parseExpression();
				// Singleton is the operand made from token 39. Object and Vector variables store
				// their own empty value instead, and other types keep the Singleton.
				if(value instanceof Singleton) {
					switch(variableType) {
					case 40: // Object
						value= NullValue.INSTANCE;
						break;
					case 44: // Vector
						value = UndefinedValue.INSTANCE;
						break;
					}
				}
				environment.setVariable(console, variableName, value);
			}
			else if (tokenizer.tokenType != 46 && tokenizer.tokenType != 5) {
				throw new Exception("Expected ',' or variable initialization value");
			}
		}
		while(tokenizer.tokenType != 5 && !tokenizer.isTypeStart());
		// The list ends at ';', or at a token isTypeStart accepts, which then fails this ';'
		// check.
		expectSemicolon();
	}

	private void expectSemicolon() throws Exception {
		if(tokenizer.tokenType != 5) {
			throw new Exception("Expected ';'");
		}
	}

	/**
	 * Advances across line boundaries, since the tokenizer holds one line at a time. An EOL moves
	 * the stack cursor down and reloads the tokenizer, and an EOL on lastLine becomes EOF, which
	 * ends the main loop and the skip routines. Other tokens advance within the line.
	 */
	private void nextToken() {
		if(tokenizer.tokenType == 4 && environment.stack.cursor < lastLine) {
			environment.stack.setCursor(environment.stack.cursor + 1);
			tokenizer.reset(environment.stack.getCurrentLine());
		}
		else if(tokenizer.tokenType == 4 && environment.stack.cursor >= lastLine) {
			tokenizer.tokenType = 3; // EOF
		}
		else {
			tokenizer.nextToken();
		}
	}

	/**
	 * Moves forward to '{' without consuming it, stopping early at EOF or at a token isTypeStart
	 * accepts; callers then check for '{' themselves.
	 */
	private void skipToBlockStart() throws Exception {
		do {
			if(tokenizer.tokenType == 10 || tokenizer.tokenType == 3) {
				return;
			}
			nextToken();
			if(tokenizer.isTypeStart()) {
				return;
			}
		}
		while(true);
	}

	/**
	 * Skips a block without running it. It first moves forward to the block's '{', past any
	 * unparsed condition, then counts brace depth until it is back to zero, leaving the matching
	 * '}' current. For { a { b } c } the depth goes 1, 2, 1, 0. Comments are skipped to the end of
	 * their line, and 'private' inside the block or EOF before its end is an error.
	 */
	private void skipBlock(int type) throws Exception {
		String name = "";
		switch(type)
		{
		case 14:
			name = "if";
			break;
		case 15:
			name = "else";
			break;
		case 16:
			name = "while";
			break;
		}
		do {
			if(tokenizer.tokenType == 3 || tokenizer.tokenType == 10) { // EOF or '{'
				break;
			}
			nextToken();
		}
		while(true);
		if(tokenizer.tokenType == 10) { // {
			int block = 1;
			do {
				nextToken();
				skipNewlines();
				if(tokenizer.tokenType == 1) { // comment
					skipLine();
				}
				if(tokenizer.tokenType == 10) { // {
					block++;
				}
				if(tokenizer.tokenType == 11) { // }
					block--;
				}
				if(tokenizer.tokenType == 17) { // private
					throw new Exception("Nested functions are not allowed");
				}
				if(tokenizer.tokenType == 3) { // EOF
					throw new Exception("One or more statements don't define '}' (block end)");
				}
			}
			while(block > 0);
		}
		else {
			throw new Exception("Expected '{' (block begin)".concat(name.length() > 0 ? new StringBuffer(" for '").append(name).append("'").toString() : ""));
		}
	}

	/**
	 * Same brace counting as skipBlock, but it starts at depth 1 because the caller has already
	 * checked that '{' is current.
	 */
	private void skipFunctionBody(String functionName) throws Exception {
		int block = 1;
		do {
			nextToken();
			skipNewlines();
			if(tokenizer.tokenType == 1) { // comment
				skipLine();
			}
			if(tokenizer.tokenType == 17) { // private
				throw new Exception("Nested functions are not allowed");
			}
			if(tokenizer.tokenType == 10) { // {
				block++;
			}
			if(tokenizer.tokenType == 11) { // }
				block--;
			}
			if(tokenizer.tokenType == 3) { // EOF
				throw new Exception(new StringBuffer("Function ").append(functionName).append("' can't find '}' (block end)").toString());
			}
		}
		while(block > 0);
	}

	/**
	 * Stops on the first token that is not EOL; on lastLine the EOL turns into EOF, which also
	 * stops it.
	 */
	private void skipNewlines() throws Exception {
		do {
			if(tokenizer.tokenType != 4) { // EOL
				break;
			}
			nextToken();
		}
		while(true);
	}

}
