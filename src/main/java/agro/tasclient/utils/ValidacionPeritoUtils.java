package agro.tasclient.utils;

import agro.tasclient.perfil.model.Perito;

import java.math.BigDecimal;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;

/**
 * Holds a code and its expected check digit for validar, plus static key filters. The filters read
 * getCharacter, which carries the typed character only on KEY_TYPED events. Each filter returns
 * the text the field should hold after the key, and consumes the event when the key must not reach
 * the field.
 */
public class ValidacionPeritoUtils {

	private String codigo;
	private int digito;

	public ValidacionPeritoUtils(String pCodigo, int pDigito) {
		this.codigo = pCodigo;
		this.digito = pDigito;
	}

	/**
	 * Valida el código y el dígito de control
	 * @return true: si el código y el dígito de control son correctos false : si el código y el dígito de control son incorrectos
	 */
	public boolean validar() {
		boolean device = false;
		// This local shadows the field; the final comparison takes the expected value from
		// this.digito.
		int digito = -1;
		int i = 0;
		int par = 0;
		int j = 0;
		int impar = 0;
		int suma1 = 0;
		int suma2 = 0;
		int resultado = 0;
		// The rightmost digit is always doubled, then every second one leftwards, whatever the
		// length parity. For "1234": 1 and 3 are added plain (4), 2 and 4 are doubled (4 + 8 =
		// 12), so the total is 16 and the check digit is 4. An empty code totals 0, so only a
		// check digit of 0 passes.
		if (codigo.trim().length() % 2 == 0) {
			// The loop runs over the untrimmed code, so every character must be a digit; a space
			// or letter makes Integer.valueOf throw NumberFormatException.
			while (i < codigo.length()) {
				if (par != 0) {
					i = i + 1;
					if (Integer.valueOf(codigo.substring(i - 1, i)) * 2 > 9) {

						// A doubled digit above 9 adds its two decimal digits, e.g. 7 * 2 = 14
						// adds 1 + 4 = 5.
						suma1 = suma1 + (Integer.valueOf(String.valueOf(Integer.valueOf(codigo.substring(i - 1, i)) * 2).substring(0, 1))
								+ Integer.valueOf(String.valueOf(Integer.valueOf(codigo.substring(i - 1, i)) * 2).substring(1, 2)));
					} else {

						suma1 = suma1 + (Integer.valueOf(codigo.substring(i - 1, i)) * 2);
					}
					par = 0;
				} else {

					i = i + 1;
					suma2 = suma2 + (Integer.valueOf(codigo.substring(i - 1, i)));
					par = 1;
				}

			}
		} else {
			while (j < codigo.length()) {
				if (impar != 0) {
					j = j + 1;
					suma2 = suma2 + Integer.valueOf(codigo.substring(j - 1, j));
					impar = 0;
				} else {
					j = j + 1;
					if (Integer.valueOf(codigo.substring(j - 1, j)) * 2 > 9) {
						suma1 = suma1 + (Integer.valueOf(String.valueOf(Integer.valueOf(codigo.substring(j - 1, j)) * 2).substring(0, 1))
								+ Integer.valueOf(String.valueOf(Integer.valueOf(codigo.substring(j - 1, j)) * 2).substring(1, 2)));
					}

					else {
						suma1 = suma1 + (Integer.valueOf(codigo.substring(j - 1, j)) * 2);
					}
					impar = 1;
				}

			}
		}

		resultado = suma1 + suma2;
		if (resultado % 10 == 0) {
			digito = 0;
		} else {
			// The last decimal digit of a non-negative total equals total % 10. For a total of 23
			// this gives 10 - 3 = 7.
			digito = 10 - Integer.valueOf(String.valueOf(resultado).substring(String.valueOf(resultado).length() - 1));
		}
		if (this.digito == digito) {
			device = true;
		}

		return device;
	}

	// JavaFX 8 ran a field's onKeyTyped before the field took the key, JavaFX 21 after it: this window filter runs it first.
	private static final EventHandler<KeyEvent> FILTRO_TECLAS = event -> {
		if (event.getTarget() instanceof TextInputControl && ((TextInputControl) event.getTarget()).getOnKeyTyped() != null) {
			TextInputControl campo = (TextInputControl) event.getTarget();
			KeyEvent copia = event.copyFor(campo, campo);
			campo.getOnKeyTyped().handle(copia);
			event.consume();
			String c = event.getCharacter();
			if (!copia.isConsumed() && campo.isEditable() && !campo.isDisabled() && !c.isEmpty() && c.charAt(0) > 0x1F && c.charAt(0) != 0x7F
					&& !event.isMetaDown() && event.isControlDown() == event.isAltDown()) {
				campo.replaceSelection(c);
			}
		}
	};

	/** The field's text with its selected range, and only that range, replaced by texto. */
	private static String sustituirSeleccion(TextInputControl campo, String texto) {
		return campo.getText().substring(0, campo.getSelection().getStart()) + texto + campo.getText().substring(campo.getSelection().getEnd());
	}

	public static void instalarFiltroTeclas() {
		Window.getWindows().addListener((ListChangeListener<Window>) c -> {
			while (c.next()) {
				c.getAddedSubList().forEach(w -> w.addEventFilter(KeyEvent.KEY_TYPED, FILTRO_TECLAS));
			}
		});
	}

	public static String numericValidation(KeyEvent event) {

		if (!event.getCharacter().matches("[0-9]")) {
			event.consume();
			// A rejected key returns the current text with dots removed, or "0" when the field is
			// empty.
			return ((TextField) event.getSource()).getText().equals("") ? "0" : ((TextField) event.getSource()).getText().replace(".", "");
		} else {
			return lenghtValidation(event);
		}

	}
/**
 * Solo admite números y en caso de ser letras C y Z
 * @param event
 * @return
 */
	public static String numericCAndZValidation(KeyEvent event) {

		if (!event.getCharacter().matches("[CZcz0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText().equals("") ? "" : ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}

	}

	public static String numericValidationAndLength(KeyEvent event, int length) {

		// Rejects the key when the field already holds length characters. This ignores the caret
		// and selection and always appends at the end.
		if (!(event.getCharacter().matches("[0-9]") && ((TextField) event.getSource()).getText().length() < length)) {
			event.consume();
			return "";
		} else {
			String cadena = (((TextField) event.getSource()).getText() + event.getCharacter());
			return cadena.equals("") ? "0" : cadena;
		}

	}

	/**
	 * Valida que se introduzcan decimales correctos
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String decimalValidation(KeyEvent event) {

		// A single character cannot be both a digit and a comma, so the XOR accepts either one. A
		// field holding only "," is locked until cleared.
		if (!(event.getCharacter().matches("[0-9]") ^ event.getCharacter().matches("[,]"))
				|| ((TextField) event.getSource()).getText().equals(",")) {
			event.consume();
			return ((TextField) event.getSource()).getText().equals("") || ((TextField) event.getSource()).getText().equals(",") ? "0"
					: ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}

	}

	/**
	 * Valida que el decimal no tenga más dígitos de los soliictados
	 * @param e evento que almacena el TextField al que se va a añadir el valor
	 * @param entero número de caracteres de la parte entera
	 * @param decimal número de caracteres de la parte decimal
	 * @return la cadena con el nuevo valor
	 */
	public static String decimalValidationAndLengthAndDec(KeyEvent e, int entero, int decimal) {

		// The extra 1 is the comma; with entero 3 and decimal 2 the limit is 6, as in "123,45".
		int lengthTotal = entero + decimal + 1;
		if (e.getCharacter().matches("[0-9]") ^ e.getCharacter().matches("[,]")) {

			// si el caracter es una , y no hay texto no lo deja introducir
			if (e.getCharacter().equals(",") && ((TextField) e.getSource()).getText().equals("")) {
				e.consume();
				return "0";
			} else if (!((TextField) e.getSource()).getSelectedText().equals("")) {
				// A selection bypasses the length and comma checks; only the selected range is
				// replaced.
				return sustituirSeleccion((TextField) e.getSource(), e.getCharacter());
			} else if (((TextField) e.getSource()).getText().length() < lengthTotal) {
				// si existe ya , y ademas esta insertando otra no deja
				if (((TextField) e.getSource()).getText().indexOf(",") >= 0 && e.getCharacter().matches("[,]")) {
					e.consume();
					return ((TextField) e.getSource()).getText();
					// si no tiene , y esta insertando una la deja
				} else if (((TextField) e.getSource()).getText().indexOf(",") == -1 && e.getCharacter().matches("[,]")) {
					// The comma is not consumed, so the field still inserts it, while the returned
					// text does not include it.
					return ((TextField) e.getSource()).getText();
					// caso que tenga un caracter ya y el que esta metiendo no sea una ,
				} else if (((TextField) e.getSource()).getText().indexOf(",") == -1 && ((TextField) e.getSource()).getText().length() == 0) {
					return ((TextField) e.getSource()).getText() + e.getCharacter();
					// caso en que intente meter mas caracteres pero le quedan para poner los de la decimal
				} else if (((TextField) e.getSource()).getText().indexOf(",") == -1 && ((TextField) e.getSource()).getText().length() < entero) {
					return ((TextField) e.getSource()).getText() + e.getCharacter();
					// caso que ponga una parte decimal si ya ha introducido una de entera
				} else if (((TextField) e.getSource()).getText().length() < lengthTotal && ((TextField) e.getSource()).getText().indexOf(",") >= 0
						&& ((TextField) e.getSource()).getText().split("\\,")[0].length() <= entero && (((TextField) e.getSource()).getText()
								.split("\\,").length == 1 || ((TextField) e.getSource()).getText().split("\\,")[1].length() < decimal)) {
					return ((TextField) e.getSource()).getText() + e.getCharacter();
					// si ya ha puesto el maximo de caracteres numericos no deja introducir 
				} else {
					e.consume();
					return ((TextField) e.getSource()).getText();
				}
				// si se intenta meter mas caracteres que los asignados no se deja
			} else {
				e.consume();
				return ((TextField) e.getSource()).getText();
			}
			// si no es a , ni numerico ni se cumple lo anterior no se deja insertar
		} else if (e.getCharacter().matches("[0-9]") ^ e.getCharacter().matches("[,]") && ((TextField) e.getSource()).getText().equals("")) {
			e.consume();
			return ((TextField) e.getSource()).getText();
		} else {
			// Any key other than a digit or comma is consumed and yields "0".
			e.consume();
			return "0";
		}

	}

	/**
	 * Valida el decimal obteniendo la cadena final que se le va a añadir al textfield e.getSource()
	 * @param e el evento al que esta asociado el textfield
	 * @param enteros
	 * @param decimales
	 * @param minimo
	 * @param maximo
	 * @return la cadena con el valor final.
	 */
	public static String decimalValidationAndLengthAndDecWithRange(KeyEvent e, int enteros, int decimales, double minimo, double maximo) {

		// Same length and comma rules as decimalValidationAndLengthAndDec, and each candidate
		// value is also compared against minimo and maximo, both inclusive.
		int lengthTotal = enteros + decimales + 1;
		BigDecimal value2;
		if (e.getCharacter().matches("[0-9]") ^ e.getCharacter().matches("[,]")) {

			// si el caracter es una , y no hay texto no lo deja introducir
			if (e.getCharacter().equals(",") && ((TextField) e.getSource()).getText().equals("")) {
				e.consume();
				return "0";
			} else if (!((TextField) e.getSource()).getSelectedText().equals("")) {
				String text = sustituirSeleccion((TextField) e.getSource(), e.getCharacter());
				// The range is checked on every partial value. With minimo 10, a first digit of 5
				// already resets the field to "0,00".
				value2 = Utils.stringToBigDecimal(text);
				// si el valor del campo es menor al valor del minimo
				if (value2.doubleValue() < minimo) {
					// no lo deja meter
					e.consume();
					((TextField) e.getSource()).setText("0,00");
					return "0";
				} else if (value2.doubleValue() > maximo) {
					e.consume();
					((TextField) e.getSource()).setText("0,00");
					return "0";
				} else {
					// sino lo deja
					return text;
				}
			} else if (((TextField) e.getSource()).getText().length() < lengthTotal) {
				// si existe ya , y ademas esta insertando otra no deja
				if (((TextField) e.getSource()).getText().indexOf(",") >= 0 && e.getCharacter().matches("[,]")) {
					// A second comma is consumed, but the existing value is still range-checked
					// and may reset the field.
					e.consume();
					value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText());
					// si el valor del campo es menor al valor del minimo
					if (value2.doubleValue() < minimo) {
						// no lo deja meter
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else if (value2.doubleValue() > maximo) {
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else {
						// sino lo deja
						return ((TextField) e.getSource()).getText();
					}
					// si no tiene , y esta insertando una la deja
				} else if (((TextField) e.getSource()).getText().indexOf(",") == -1 && e.getCharacter().matches("[,]")) {
					// On a first comma the range check uses the value typed so far, before the
					// comma.
					value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText());
					// si el valor del campo es menor al valor del minimo
					if (value2.doubleValue() < minimo) {
						// no lo deja meter
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else if (value2.doubleValue() > maximo) {
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else {
						// sino lo deja
						return ((TextField) e.getSource()).getText();
					}
					// caso que tenga un caracter ya y el que esta metiendo no sea una ,
				} else if (((TextField) e.getSource()).getText().indexOf(",") == -1 && ((TextField) e.getSource()).getText().length() == 0) {
					value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText() + e.getCharacter());
					// si el valor del campo es menor al valor del minimo
					if (value2.doubleValue() < minimo) {
						// no lo deja meter
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else if (value2.doubleValue() > maximo) {
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else {
						// sino lo deja
						return ((TextField) e.getSource()).getText() + e.getCharacter();
					}

					// caso en que intente meter mas caracteres pero le quedan para poner los de la decimal
				} else if (((TextField) e.getSource()).getText().indexOf(",") == -1 && ((TextField) e.getSource()).getText().length() < enteros) {
					value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText() + e.getCharacter());
					// si el valor del campo es menor al valor del minimo
					if (value2.doubleValue() < minimo) {
						// no lo deja meter
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else if (value2.doubleValue() > maximo) {
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else {
						// sino lo deja
						return ((TextField) e.getSource()).getText() + e.getCharacter();
					}
					// caso que ponga una parte decimal si ya ha introducido una de entera
				} else if (((TextField) e.getSource()).getText().length() < lengthTotal && ((TextField) e.getSource()).getText().indexOf(",") >= 0
						&& ((TextField) e.getSource()).getText().split("\\,")[0].length() <= enteros && (((TextField) e.getSource()).getText()
								.split("\\,").length == 1 || ((TextField) e.getSource()).getText().split("\\,")[1].length() < decimales)) {
					value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText() + e.getCharacter());
					// si el valor del campo es menor al valor del minimo
					if (value2.doubleValue() < minimo) {
						// no lo deja meter
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else if (value2.doubleValue() > maximo) {
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else {
						// sino lo deja
						return ((TextField) e.getSource()).getText() + e.getCharacter();
					}
					// si ya ha puesto el maximo de caracteres numericos no deja introducir 
				} else {
					// The key is consumed here, yet an out-of-range current value still resets the
					// field to "0,00".
					e.consume();
					value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText());
					// si el valor del campo es menor al valor del minimo
					if (value2.doubleValue() < minimo) {
						// no lo deja meter
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else if (value2.doubleValue() > maximo) {
						e.consume();
						((TextField) e.getSource()).setText("0,00");
						return "0";
					} else {
						// sino lo deja
						return ((TextField) e.getSource()).getText();
					}
				}
				// si se intenta meter mas caracteres que los asignados no se deja
			} else {
				e.consume();
				value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText());
				// si el valor del campo es menor al valor del minimo
				if (value2.doubleValue() < minimo) {
					// no lo deja meter
					e.consume();
					((TextField) e.getSource()).setText("0,00");
					return "0";
				} else if (value2.doubleValue() > maximo) {
					e.consume();
					((TextField) e.getSource()).setText("0,00");
					return "0";
				} else {
					// sino lo deja
					return ((TextField) e.getSource()).getText();
				}
			}
			// si no es a , ni numerico ni se cumple lo anterior no se deja insertar
		} else if (e.getCharacter().matches("[0-9]") ^ e.getCharacter().matches("[,]") && ((TextField) e.getSource()).getText().equals("")) {
			e.consume();
			value2 = Utils.stringToBigDecimal(((TextField) e.getSource()).getText());
			// si el valor del campo es menor al valor del minimo
			if (value2.doubleValue() < minimo) {
				// no lo deja meter
				e.consume();
				((TextField) e.getSource()).setText("0,00");
				return "0";
			} else if (value2.doubleValue() > maximo) {
				e.consume();
				((TextField) e.getSource()).setText("0,00");
				return "0";
			} else {
				// sino lo deja
				return ((TextField) e.getSource()).getText();
			}
		} else {
			e.consume();
			return "0";
		}

	}

	/**
	 * Valida que solo se introduzcan letras
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String letterValidation(KeyEvent event) {

		// Accepts ASCII letters, the À-ÿ range, space, apostrophe and hyphen. The trailing * also
		// lets an empty character through.
		if (!event.getCharacter().matches("[A-Za-zÀ-ÿ '-]*")) {
			event.consume();
			return ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}

	}

	/**
	 * Valida el tamaño máximo del campo de texto sin añadir ningún filtro a los caracteres que se peuedn introducir
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String lenghtValidation(KeyEvent event) {
		int length = 0;
		TextField textField = (TextField) event.getSource(); // get the text field that sent the event
		if (textField.getUserData() != null) {
			// The maximum length comes from the field's userData as an integer string; a
			// non-numeric value throws NumberFormatException.
			length = Integer.valueOf(textField.getUserData().toString());
		}
		String sinCambios = "";
		String vacio = "";
		// Typing over a selection skips the length limit.
		if (!textField.getSelectedText().isEmpty() && !event.isControlDown()) { //si hay texto seleccionado
			return sustituirSeleccion(textField, event.getCharacter());
		} else {
			String antes = textField.getText() == null ? sinCambios : textField.getText();
			// Keys typed with Control held are consumed, except '@'.
			if (event.isControlDown() && !event.getCharacter().equals("@")) { //si se pulsa control
				// se deja sin cambios
				event.consume();
				return antes;
			} else {
				// Without userData the limit stays 0, so every key typed without a selection is
				// consumed.
				if (antes.length() >= length) {
					// se deja sin cambios
					event.consume();
					return antes;
				} else {
					// The character is inserted at the caret, not appended at the end.
					String concatenado = antes.substring(0, textField.getCaretPosition()).concat(event.getCharacter());
					String despues = antes.substring(textField.getCaretPosition());
					return concatenado.concat(despues);
				}
			}
		}
	}

	/**
	 * Valida el tamaño de un campo y transforma todos los caracteres a mayúscula
	 * @param event
	 * @return
	 */
	public static String lenghtUpperValidation(KeyEvent event) {

		int length = 0;
		TextField textField = (TextField) event.getSource(); // get the text field that sent the event
		if (textField.getUserData() != null) {
			length = Integer.valueOf(textField.getUserData().toString());
		}
		String sinCambios = "";
		String vacio = "";

		if (!textField.getSelectedText().isEmpty()) {
			return sustituirSeleccion(textField, event.getCharacter()).toUpperCase();
		} else {
			// Existing text is uppercased too, so each accepted key returns the whole field in
			// upper case.
			String antes = textField.getText().toUpperCase();
			if (antes.length() >= length) {
				// se deja sin cambios
				event.consume();
				return antes.toUpperCase();
			} else {
				String concatenado = antes.substring(0, textField.getCaretPosition()).concat(event.getCharacter());
				String despues = antes.substring(textField.getCaretPosition());
				concatenado = concatenado.toUpperCase();
				despues = despues.toUpperCase();
				String resultado = concatenado.concat(despues);
				return resultado.toUpperCase();
			}
		}

	}

	/**
	 * Valida que solo se introduzca texto en un TextArea
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String characterValidation(KeyEvent event) {

		// Same character set as letterValidation, but the event source must be a TextArea, or the
		// cast throws ClassCastException.
		if (!event.getCharacter().matches("[A-Za-zÀ-ÿ '-]*")) {
			event.consume();
			return ((TextArea) event.getSource()).getText();
		} else {
			return lenghtValidationTexArea(event);
		}

	}

	/**
	 * Valida el tamaño de un TextArea
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String lenghtValidationTexArea(KeyEvent event) {

		{
			int length = 0;
			TextArea textField = (TextArea) event.getSource(); // get the text field that sent the event
			if (textField.getUserData() != null) {
				length = Integer.valueOf(textField.getUserData().toString());
			}
			String sinCambios = "";
			String vacio = "";

			if (!textField.getSelectedText().isEmpty()) {
				return sustituirSeleccion(textField, event.getCharacter());
			} else {
				String antes = textField.getText();
				if (antes.length() >= length) {
					// se deja sin cambios
					event.consume();
					return antes;
				} else {
					String concatenado = antes.substring(0, textField.getCaretPosition()).concat(event.getCharacter());
					String despues = antes.substring(textField.getCaretPosition());
					return concatenado.concat(despues);
				}
			}
		}
	}

	/**
	 * Valida las fechas
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String dateValidation(KeyEvent event) {
		TextField textField = (TextField) event.getSource();
		if (textField.getText().length() == 2 || textField.getText().length() == 5) {
			textField.appendText("/");
		}
		if (!event.getCharacter().matches("[0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText().equals("") ? "0" : ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}

	}

	/**
	 * Valida que sólo se introduzcan números y letras
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String numericAndLetterValidation(KeyEvent event) {

		// Without a quantifier, an empty character does not match and is passed on to the length
		// check.
		if (event.getCharacter().matches("[^a-zA-Z0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}
	}

	/**
	 * Valida que sólo se introduzcan números y letras
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String alphaNumericValidation(KeyEvent event) {

		// The trailing * also matches an empty character, so that case is consumed.
		if (event.getCharacter().matches("[^a-zA-Zà-ÿÀ-ÿ0-9 ',.-]*")) {
			event.consume();
			return ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}
	}

	/**
	 * Valida los emails
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String mailValidation(KeyEvent event) {

		if (!event.getCharacter().matches("[_A-Za-z0-9\\-+.@]")) {
			event.consume();
			return ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}
	}

	/**
	 * Valida que sólo s eintroduzcan números y letras y transforma las letras a mayúsculas
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String numericAndLetterUpperValidation(KeyEvent event) {

		if (event.getCharacter().matches("[^a-zA-Z0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText().toUpperCase();
		} else {
			return lenghtUpperValidation(event);
		}

	}

	/**
	 * Valida los porcentajes
	 * @param event
	 * @return la cadena con el nuevo valor
	 */
	public static String percentageValidation(KeyEvent event) {

		if (!event.getCharacter().matches("[0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText().equals("") ? "0" : ((TextField) event.getSource()).getText();
		} else {
			return lenghtPercentageValidation(event);
		}
	}

	public static String percentageDecimalValidation(KeyEvent event) {

		if (!event.getCharacter().matches("[.,0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText().equals("") ? "0" : ((TextField) event.getSource()).getText();
		} else {
			return ((TextField) event.getSource()).getText() + event.getCharacter();
		}
	}

	private static String lenghtPercentageValidation(KeyEvent event) {
		int length = 0;
		TextField textField = (TextField) event.getSource(); // get the text field that sent the event
		if (textField.getUserData() != null) {
			length = Integer.valueOf(textField.getUserData().toString());
		}
		// The selected range is removed before the key is considered.
		String antes = sustituirSeleccion(textField, "");
		if (antes.length() >= length) {
			// se deja sin cambios
			event.consume();
			return antes;
		} else if ((antes + event.getCharacter()).equals("100")) {
			return "100";
		} else if (!(antes + event.getCharacter()).equals("100") && antes.length() == 2) {
			// se deja sin cambios
			event.consume();
			return antes;
		} else {
			return antes + event.getCharacter();
		}
	}

	private static String lenghtPercentageDecimalValidation(KeyEvent event) {

		TextField textField = (TextField) event.getSource(); // get the text field that sent the event

		String antes = sustituirSeleccion(textField, "");

		return antes + event.getCharacter();

	}

	/**
	 * Valida los meses
	 * */
	public static String monthValidation(KeyEvent event) {

		if (!event.getCharacter().matches("[0-9]")) {
			event.consume();
			return ((TextField) event.getSource()).getText().equals("") ? "0" : ((TextField) event.getSource()).getText();
		} else {
			return lenghtMonthValidation(event);
		}
	}

	private static String lenghtMonthValidation(KeyEvent event) {
		int length = 0;
		TextField textField = (TextField) event.getSource(); // get the text field that sent the event
		if (textField.getUserData() != null) {
			length = Integer.valueOf(textField.getUserData().toString());
		}
		String antes = sustituirSeleccion(textField, "");
		if (antes.length() >= length) {
			// se deja sin cambios
			event.consume();
			return antes;
		} else if ((antes + event.getCharacter()).matches("10|11|12")) {
			return antes + event.getCharacter();
		} else if (!(antes + event.getCharacter()).matches("10|11|12") && antes.length() == 1) {
			// se deja sin cambios
			event.consume();
			return antes;
		} else {
			return antes + event.getCharacter();
		}
	}

	/**
	 * @param listaPeritos lista de Peritos
	 * @return true si existe un perito principal y uno secundario activos, false si no existe alguno de los dos
	 */
	public static boolean existePeritoPrincipalYSecundario(List<Perito> listaPeritos) {

		boolean existePrincipal = false;
		boolean existeSecundario = false;
		if (listaPeritos != null) {
			for (int i = 0; i < listaPeritos.size(); i++) {
				// Tipo "1" is the principal and "2" the secundario; only entries with a null fBaja
				// count. A null or empty list returns false.
				if ("1".equals(listaPeritos.get(i).getTipo()) && listaPeritos.get(i).getfBaja() == null) {
					existePrincipal = true;
				}
				if ("2".equals(listaPeritos.get(i).getTipo()) && listaPeritos.get(i).getfBaja() == null) {
					existeSecundario = true;
				}
			}
		}

		return existePrincipal && existeSecundario;
	}

	/** Valida que en el campo se escriban números, letas mayuúscs, minúsc, espacios, gión y comas
	 * @param event
	 * */
	public static String alphaNumericSpecialValidation(KeyEvent event) {

		// Inside the class the hyphen is escaped, so it is taken as a literal character and not
		// as a range; '/' is listed on its own.
		if (event.getCharacter().matches("[^a-zA-Zà-ÿÀ-ÿ0-9 ',.\\-/<>?¿!¡+:*;_%()]*")) {
			event.consume();
			return ((TextField) event.getSource()).getText();
		} else {
			return lenghtValidation(event);
		}
	}
}
