/*
 * A numeric table cell for TablaFirma rows that, when its field loses focus with changed text,
 * writes the text into the row item and into the RiesgoTasar at the same row index. updateItem
 * loads the field and the textAnterior baseline. The focus listener compares the field against
 * that baseline and then picks the target property by tipo. SupAfec and part of ComDed resolve
 * their target object through a getter path chosen by modelo and set the value by reflection; the
 * other types write the installation amounts directly. tipo, modelo and listadoRiesgos must be set
 * before the first edit.
 */
package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaController;
import agro.tasclient.hojaCampo.model.TablaFirma;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.List;
import java.util.StringJoiner;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

public class LiveTextFieldTableCell_HojaCampoFirma<S, T> extends TextFieldTableCell<S, T> {

	private static final Logger LOGGER = Logger.getLogger(LiveTextFieldTableCell_HojaCampoFirma.class);

	/**
	 * Indica el tipo de la celda en la tabla.
	 *
	 */
	private String tipo;
	
	/**
	 * Baseline loaded by updateItem. A focus loss writes only when the field differs from it
	 * ignoring case, so updateItem must run before the field can lose focus.
	 */
	private String textAnterior;

	/**
	 * Key into ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION that selects the path
	 * segment following getDatosTasacionRiesgos() for SupAfec and ComDed.
	 */
	private Integer modelo;

	private final AgroTextFieldNumerico textField = new AgroTextFieldNumerico();
	
	/**
	 * The focus listener recognises "SupAfec", "ComDed", "valorTotalDan", "superficie",
	 * "produccion", "unidades" and "m2". With any other value the cell text and baseline still
	 * change, but no model is written.
	 */
	public void tipo(final String tipo) {
		this.tipo = tipo;
	}

	private HojaCampoFirmaController objHojaCampoFirmaController;
	
	/**
	 * Risks are picked by the table row's index, so this list must be in the same order as the
	 * table rows.
	 */
	private List<RiesgoTasar> listadoRiesgos;

	public LiveTextFieldTableCell_HojaCampoFirma() {
		// Set the field value
		textField.setNumeroCaracteres(10);
		setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		textField.getStyleClass().add("text-field-numeric");
		// Disabled in consulta mode.
		textField.setDisable(ConstantesEntorno.aperturaConsulta);
		
		textField.setOnKeyTyped(e -> {
			// Every typed key is checked by decimal validation with 7 and 2 passed through.
			ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 7, 2);
		});
		
		// On focus loss, store the edited value in the row and in the matching risk
		textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
					final Boolean newValue) {
				if (!newValue) {
					if (!textAnterior.equalsIgnoreCase(textField.getText())) {
						// Cell text and textAnterior change before the model writes. A write that
						// then fails restores the previous textAnterior, so the same text is
						// written again on the next focus loss.
						final String textAnteriorPrevio = textAnterior;
						setText(textField.getText());
						setTextAnterior(textField.getText());
						try {
							// Without an attached row nothing is written; the row's index
							// addresses every list lookup below.
							if (oldValue != null && newValue != null && getTableRow() != null) {
								
								final TablaFirma item = (TablaFirma) getTableRow().getItem();
								final int index = getTableRow().getIndex();
								
								
								if (item != null && tipo.equals("SupAfec")) {
									item.setSupAfec(textField.getText());
									// Runs only when the server work type is set. The path
									// "getDatosTasacionRiesgos()" joined by "." with the segment
									// for modelo is resolved on the risk at this index.
									// PropertyDescriptor then finds the superficieAfectada
									// getter/setter pair on the runtime class and calls the setter
									// with the text parsed using "," as the decimal mark. A class
									// without that pair throws IntrospectionException, which the
									// catch below handles.
									if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
										StringJoiner joiner = new StringJoiner(".");
										joiner.add("getDatosTasacionRiesgos()");
										joiner.add(Utils.stringNullCheck(ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(modelo)));
										Object valueFromNestedGetterMethod = ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgos.get(index), joiner.toString());
										new PropertyDescriptor("superficieAfectada", valueFromNestedGetterMethod.getClass()).getWriteMethod().invoke(valueFromNestedGetterMethod, FormatUtils.stringToBigDecimal(item.getSupAfec(), ","));
									}
								} else if (item != null && tipo.equals("ComDed")) {
									item.setCompen_deduc1(textField.getText());
									// When the first insured capital's tipo is below 100,
									// importeCD goes to the modelo-specific object reached through
									// HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC). At 100 or
									// above it goes straight to the installations data in
									// listadoRiesgos.
									if (((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getTipo() < 100) {
										if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
											final String metodoAcceso = ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(modelo);
											// For server work type 1, the comma becomes a dot, so
											// "12,5" is stored as 12.5 and empty text as 0; other
											// work types parse through
											// FormatUtils.stringToBigDecimal with ",".
											if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor().intValue() == 1) {
												if ( item.getCompen_deduc1() != null && item.getCompen_deduc1().length() > 0) {
													ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(index), "getDatosTasacionRiesgos().".concat(metodoAcceso)), "importeCD", new BigDecimal(item.getCompen_deduc1().replace(",", ".")));
												} else {
													ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(index), "getDatosTasacionRiesgos().".concat(metodoAcceso)), "importeCD", new BigDecimal(0));
												}
											} else {
												ClaseObjetoUtils.setterMethodInvocation(ClaseObjetoUtils.getValueFromNestedGetterMethod(HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(index), "getDatosTasacionRiesgos().".concat(metodoAcceso)), "importeCD", FormatUtils.stringToBigDecimal(Utils.stringNullCheck(item.getCompen_deduc1()), ","));
											}
										}
									} else {
										// Installation amounts: empty text stores 0, otherwise the
										// comma is swapped for a dot before parsing.
										if (item.getCompen_deduc1() != null && item.getCompen_deduc1().length() > 0) {
											listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteCD(new BigDecimal(item.getCompen_deduc1().replace(",", ".")));
										} else {
											listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteCD(new BigDecimal(0));
										}
									}
								} else if (item != null && tipo.equals("valorTotalDan")) {
									// Stores the text as valorTotalDan1 and as importeVT on the
									// installations data, with 0 for empty text.
									item.setValorTotalDan1(textField.getText());
									if (item.getValorTotalDan1() != null && item.getValorTotalDan1().length() > 0) {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(item.getValorTotalDan1().replace(",", ".")));
									} else {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(0));
									}
								}
								
								else if (item != null && tipo.equals("superficie")) {
									// The superficie, produccion, unidades and m2 branches each do
									// the same as valorTotalDan: they set valorTotalDan1 and
									// importeVT.
									item.setValorTotalDan1(textField.getText());
									if (item.getValorTotalDan1() != null && item.getValorTotalDan1().length() > 0) {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(item.getValorTotalDan1().replace(",", ".")));
									} else {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(0));
									}
								}
								else if (item != null && tipo.equals("produccion")) {
									item.setValorTotalDan1(textField.getText());
									if (item.getValorTotalDan1() != null && item.getValorTotalDan1().length() > 0) {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(item.getValorTotalDan1().replace(",", ".")));
									} else {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(0));
									}
								}
								else if (item != null && tipo.equals("unidades")) {
									item.setValorTotalDan1(textField.getText());
									if (item.getValorTotalDan1() != null && item.getValorTotalDan1().length() > 0) {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(item.getValorTotalDan1().replace(",", ".")));
									} else {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(0));
									}
								}
								else if (item != null && tipo.equals("m2")) {
									item.setValorTotalDan1(textField.getText());
									if (item.getValorTotalDan1() != null && item.getValorTotalDan1().length() > 0) {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(item.getValorTotalDan1().replace(",", ".")));
									} else {
										listadoRiesgos.get(index).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().setImporteVT(new BigDecimal(0));
									}
								}
							}
						} catch (final Exception ex) {
							// Any failure is logged and the previous baseline is restored. The row
							// item may already hold the new text while the risk keeps its old value
							// until the write is retried.
							setTextAnterior(textAnteriorPrevio);
							// The error is logged and the stack trace printed; nothing is
							// rethrown, so the focus change goes ahead.
							Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), " ****  EXCEPCION  ***** ");
							ex.printStackTrace();
						}
					}
				}
			};
		});
		/*
		 * Incorporamos a los campos de texto la posibilidad de copiar y pegar su contenido
		 */
		ClaseObjetoUtils.camposCopiarPegar(LiveTextFieldTableCell_HojaCampoFirma.this);
	}

	@Override
	public void updateItem(final T item, final boolean empty) {
		super.updateItem(item, empty);
		if (empty) {
			setGraphic(null);
		} else {
			// A non-empty cell loads item.toString() into both the field and the baseline, which
			// needs a non-null item.
			textField.setText(item.toString());
			setTextAnterior(item.toString());
			setGraphic(textField);
		}
	}



	public HojaCampoFirmaController getHojaCampoFirmaController() {
		return objHojaCampoFirmaController;
	}

	public void setHojaCampoFirmaController(final HojaCampoFirmaController obj) {
		this.objHojaCampoFirmaController = obj;
	}

	public List<RiesgoTasar> getListadoRiesgos() {
		return listadoRiesgos;
	}

	public void setListadoRiesgos(final List<RiesgoTasar> listadoRiesgos) {
		this.listadoRiesgos = listadoRiesgos;
	}

	public String getTextAnterior() {
		return textAnterior;
	}
	public void setTextAnterior(final String textAnterior) {
		this.textAnterior = textAnterior;
	}

	public AgroTextFieldNumerico getTextField() {
		return textField;
	}

	public Integer getModelo() {
		return modelo;
	}

	public void setModelo(final Integer modelo) {
		this.modelo = modelo;
	}

}
