/*
 * A table cell that always shows an editable text field for DatoAdicional rows and writes what the
 * user types into a DatosAdicionales model when the field loses focus. Typing checks each key
 * against the rules for the row's numero de dato and sets a shared "modified" flag. On focus gain,
 * amount rows are stripped for editing. On focus loss, the text is stored and the row's respuesta
 * rebuilt if the flag is set; otherwise the amount is reformatted and the controller's table
 * refreshed. setDatosAdicionales and setDatosAdicionalesController must be called before rows are
 * shown or edited.
 */
package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.generico.controller.DatosAdicionalesController;
import agro.tasclient.muestreo.generico.model.DatoAdicional;

import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

public class LiveTextFieldTableCell_DatosAdicionales<S, T> extends TextFieldTableCell<S, T> {
	
	private static final Logger LOGGER = Logger.getLogger(LiveTextFieldTableCell_DatosAdicionales.class);
	
	private final AgroTextField textField = new AgroTextField();
	
	/**
	 * Controller whose table is refreshed after a focus loss with no typing; it must be set before
	 * that happens.
	 */
	private DatosAdicionalesController objController;
	
	/**
	 * Model that receives the values: rows "1" and "2" go to getDato1/getDato2 as BigDecimal, and
	 * rows "3" and "4" go to getDato3/getDato4 as text. updateItem also reads it for rows 1 and 2.
	 */
	private DatosAdicionales datosAdicionales;
	
	private String textAnterior;
	
	/**
	 * Static, so one flag is shared by every instance of this cell class: typing in one cell sets
	 * it, and whichever field next loses focus reads and clears it.
	 */
	private static boolean campoModificado = false;
	
	/**
	 * Static row object, shared the same way. Focus gain, typing, a modified focus loss and
	 * updateItem reassign it, while the unmodified focus-loss branch reuses it as it stands.
	 */
	private static DatoAdicional objTablaDatosAdicionales = null;

	private ChangeListener<Boolean> changeListener;
	
	public LiveTextFieldTableCell_DatosAdicionales() {
		// Set the field value
		textField.setNumeroCaracteres(100);
		// In consulta mode the field is left out of focus traversal and is also disabled.
		textField.setFocusTraversable(((ConstantesEntorno.aperturaConsulta) ? false : true));
		textField.setPrefWidth(300);
		setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		textField.setDisable(ConstantesEntorno.aperturaConsulta);
		textField.setStyle("-fx-border-width: 1.0px; "
				+ "-fx-border-color: #0000FF; -fx-border-radius: 6.0px; -fx-border-style: solid; "
				+ "-fx-font-size: 16.0;");
		
		changeListener = new ChangeListener<Boolean>() {
				@Override
				public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
						final Boolean newValue) {
					// On focus gain, rows 1 and 2 drop spaces and dots from the shown text, so
					// "1.234,56" becomes "1234,56".
					if (newValue) {
						objTablaDatosAdicionales = (DatoAdicional) getTableRow().getItem();
						if (objTablaDatosAdicionales.getNumeroDato().equals("1")
								|| objTablaDatosAdicionales.getNumeroDato().equals("2")) {
							textField.setText(textField.getText().replace(" ", "").replace(".", ""));
						}
					} else if (getTableRow() != null && campoModificado) {
						objTablaDatosAdicionales = (DatoAdicional) getTableRow().getItem();
						// Empty text stores 0; otherwise the comma becomes a dot before parsing,
						// so "1234,56" is stored as 1234.56. Text that still isn't a plain number
						// makes the BigDecimal constructor throw NumberFormatException. The
						// respuesta is then rebuilt from the stored value.
						if (objTablaDatosAdicionales.getNumeroDato().equals("1")) {
							textField.setText(textField.getText().replace(" ", "").replace(".", ""));
							datosAdicionales.getDato1().setDatoARecoger(
									(textField.getText().trim().equals("")) ? new BigDecimal(0)
											: new BigDecimal(textField.getText().replace(",", ".")));
							objTablaDatosAdicionales.setRespuesta(FormatUtils.doubleToLocalCurrencyStringFormatted(datosAdicionales.getDato1().getDatoARecoger().doubleValue(), false));
						} else if (objTablaDatosAdicionales.getNumeroDato().equals("2")) {
							textField.setText(textField.getText().replace(" ", "").replace(".", ""));
							datosAdicionales.getDato2()
									.setDatoARecoger((textField.getText().trim().equals("")) ? new BigDecimal(0)
											: new BigDecimal(textField.getText().replace(",", ".")));
							objTablaDatosAdicionales.setRespuesta(FormatUtils.doubleToLocalCurrencyStringFormatted(datosAdicionales.getDato2().getDatoARecoger().doubleValue(), false));
						} else if (objTablaDatosAdicionales.getNumeroDato().equals("3")) {
							// Rows 3 and 4 keep the raw text in both the model and the row.
							datosAdicionales.getDato3().setDatoARecoger(textField.getText());
							objTablaDatosAdicionales.setRespuesta(textField.getText());
						} else if (objTablaDatosAdicionales.getNumeroDato().equals("4")) {
							datosAdicionales.getDato4().setDatoARecoger(textField.getText());
							objTablaDatosAdicionales.setRespuesta(textField.getText());
						}
						// Cleared so that a later focus loss without typing takes the reformat
						// branch.
						campoModificado = false;
					} else if (getTableRow() != null && !campoModificado) {
						// Without typing, rows 1 and 2 get their respuesta reformatted from the
						// stored value. The table refresh then reloads the cells through
						// updateItem.
						if (objTablaDatosAdicionales.getNumeroDato().equals("1")) {
							objTablaDatosAdicionales.setRespuesta(FormatUtils.doubleToLocalCurrencyStringFormatted(datosAdicionales.getDato1().getDatoARecoger().doubleValue(), false));
						} else if (objTablaDatosAdicionales.getNumeroDato().equals("2")) {
							objTablaDatosAdicionales.setRespuesta(FormatUtils.doubleToLocalCurrencyStringFormatted(datosAdicionales.getDato2().getDatoARecoger().doubleValue(), false));
						}
						objController.getDatoAdicionalTable().refresh();
					}
				}
			};
		textField.focusedProperty().addListener(changeListener);
		
		textField.setOnKeyTyped(e -> {
			// Reset on every key, so the flag reflects only the latest key typed; a Tab, a newline
			// or a row outside "1"–"4" leaves it false.
			campoModificado = false;
			if (getTableRow() != null && !e.getCharacter().equals("\t") && !e.getCharacter().equals("\n")) {
				objTablaDatosAdicionales = (DatoAdicional) getTableRow().getItem();
				if (objTablaDatosAdicionales != null && ("1"
						.equals(objTablaDatosAdicionales.getNumeroDato())
						|| "2".equals(objTablaDatosAdicionales.getNumeroDato()))) {
					campoModificado = true;
					// Amount rows are limited to 12 characters and validated with 9 and 2 passed
					// through, while text rows get 100 characters and alphanumeric-special
					// validation.
					textField.setNumeroCaracteres(12);
					ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 9,
							2);
				} else if (objTablaDatosAdicionales != null && ("3"
						.equals(objTablaDatosAdicionales.getNumeroDato())
						|| "4".equals(objTablaDatosAdicionales.getNumeroDato()))) {
					campoModificado = true;
					textField.setUserData(100);
					textField.setNumeroCaracteres(100);
					ValidacionPeritoUtils.alphaNumericSpecialValidation(e);
				}
			}
		});
		
		/*
		 * Incorporamos a los campos de texto la posibilidad de copiar y pegar su
		 * contenido
		 */
		ClaseObjetoUtils.camposCopiarPegar(LiveTextFieldTableCell_DatosAdicionales.this);
	}

	@Override
	public void updateItem(final T item, final boolean empty) {
		super.updateItem(item, empty);
		if (empty) {
			setGraphic(null);
		} else {
			// Rows 1 and 2 show the formatted model value rather than the cell item, and other
			// rows show item.toString(), which needs a non-null item.
			if (getTableRow() != null && getTableRow().getItem() != null) {
				objTablaDatosAdicionales = (DatoAdicional) getTableRow().getItem();
				if (objTablaDatosAdicionales.getNumeroDato().equals("1")) {
					textField.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(datosAdicionales.getDato1().getDatoARecoger().doubleValue(), false));
					setTextAnterior(textField.getText());
				} else if (objTablaDatosAdicionales.getNumeroDato().equals("2")) {
					textField.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(datosAdicionales.getDato2().getDatoARecoger().doubleValue(), false));
					setTextAnterior(textField.getText());
				} else {
					textField.setText(item.toString());
					setTextAnterior(item.toString());
				}
			}
			setGraphic(textField);
		}
	}


	public DatosAdicionalesController getDatosAdicionalesController() {
		return objController;
	}

	public void setDatosAdicionalesController(final DatosAdicionalesController objController) {
		this.objController = objController;
	}

	public String getTextAnterior() {
		return textAnterior;
	}

	public void setTextAnterior(final String textAnterior) {
		this.textAnterior = textAnterior;
	}

	public TextField getTextField() {
		return textField;
	}

	public DatosAdicionales getDatosAdicionales() {
		return datosAdicionales;
	}

	public void setDatosAdicionales(final DatosAdicionales datosAdicionales) {
		this.datosAdicionales = datosAdicionales;
	}

}
