/*
 * Fills a read-only summary dialog from the hoja de campo currently held in MainApp.tasacionHC.
 * Three labels show the sheet number, the reference and the insured's name, and a table shows one
 * row per risk to be valued. init must run after FXML injection and once MainApp.tasacionHC is
 * loaded. The owning HojaCampoFirmaConjuntaController is kept only so the close button can ask it
 * to close the dialog.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.model.TablaFirma;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.log4j.Logger;

/**
 * Resumen, solo de consulta, de la hoja de campo seleccionada en la firma conjunta (la que
 * HojaCampoFirmaConjuntaController acaba de cargar en MainApp.tasacionHC): datos de la hoja y
 * riesgos tasados con su produccion afectada y daño.
 */
public class HojaCampoFirmaConjuntaResumenController {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoFirmaConjuntaResumenController.class);

	/**
	 * Set in init; cerrar dereferences it, so init must run before the close button is used.
	 */
	private HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController;

	@FXML
	private Label resumenHojaCampo;
	@FXML
	private Label resumenReferencia;
	@FXML
	private Label resumenAsegurado;
	@FXML
	private TableView<TablaFirma> resumenTabla;
	@FXML
	private TableColumn<TablaFirma, String> colRiesgo;
	@FXML
	private TableColumn<TablaFirma, String> colProdAfec;
	@FXML
	private TableColumn<TablaFirma, String> colDanio;

	public void init(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "init");
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;

		resumenHojaCampo.setText(Utils.nullCheck(MainApp.tasacionHC.getIdentificador().getHojaCampo()));
		resumenReferencia.setText(Utils.nullCheck(MainApp.tasacionHC.getIdentificador().getReferencia()));
		// Unlike the two lines above, the name is read through the getter-chain helper; nullCheck
		// then turns the result into label text.
		resumenAsegurado.setText(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getCabecera().getAsegurado().getNombreAsegurado()")));

		// Los datos de tasación de cada riesgo cuelgan de un getter distinto según el modelo.
		String metodoDatos = ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(MainApp.tasacionHC.getCabecera().getModelo());
		// Rows are built in a fresh list and set at the end, so each call to init replaces the
		// table's content instead of appending to it.
		ObservableList<TablaFirma> filas = FXCollections.observableArrayList();
		// The risk list is fetched twice: once to guard against null and once to iterate. An empty
		// list simply gives an empty table.
		if (HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC) != null) {
			for (RiesgoTasar riesgo : HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC)) {
				// When the modelo has no entry in the accessor map, datos stays null and both
				// value cells below are read from that null source.
				Object datos = metodoDatos == null ? null
						: ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, "getDatosTasacionRiesgos()." + metodoDatos);
				TablaFirma fila = new TablaFirma();
				// The risk cell joins the code and the description with " - ", each passed through
				// nullCheck first.
				fila.setRiesgo(Utils.nullCheck(riesgo.getCodigo()) + " - " + Utils.nullCheck(riesgo.getDescriptivo()));
				fila.setProdAfec(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(datos, "getProduccionAfectada()")));
				fila.setDanio(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(datos, "getDanio()")));
				filas.add(fila);
			}
		}
		// The cells wrap plain TablaFirma getters in read-only properties, so nothing here is
		// editable and later changes to a row object are not observed.
		colRiesgo.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getRiesgo()));
		colProdAfec.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getProdAfec()));
		colDanio.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getDanio()));
		resumenTabla.setItems(filas);
	}

	@FXML
	private void cerrar() {
		hojaCampoFirmaConjuntaController.cerrarDialog();
	}
}
