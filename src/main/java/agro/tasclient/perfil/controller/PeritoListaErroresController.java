/*
 * FXML controller for the popup that lists profile validation errors. The errors arrive through
 * the ArrayList overload of init, which hands the injected table and the strings to
 * ListaErroresUtils.showListaErrores. The other overloads only store the PerfilController and,
 * optionally, the selected row. Closing is delegated to PerfilController.hidePopUpListaErrores.
 */
package agro.tasclient.perfil.controller;

import agro.tasclient.perfil.model.ListaErrores;
import agro.tasclient.perfil.model.TablaPerfilesSecundarios;
import agro.tasclient.utils.ListaErroresUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.apache.log4j.Logger;

public class PeritoListaErroresController implements Initializable {

	private Logger LOGGER = Logger.getLogger(PeritoListaErroresController.class);

	private PerfilController perfilController;

	/**
	 * FXMLLoader replaces this initializer's table with the injected one, because injection runs
	 * after construction. The ArrayList overload must therefore be called after loading so that it
	 * fills the visible table.
	 */
	@FXML
	private TableView<ListaErrores> tablaListaErrores = new TableView<ListaErrores>();
	TablaPerfilesSecundarios rowSelected;

	@FXML
	ObservableList<ListaErrores> imgList = FXCollections.observableArrayList();
	TableColumn<ListaErrores, Object> imagenError = new TableColumn<ListaErrores, Object>();
	TableColumn<ListaErrores, Object> textoError = new TableColumn<ListaErrores, Object>();

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	public void init(PerfilController perfilController) {
		this.perfilController = perfilController;
	}

	public void init(PerfilController perfilController, TablaPerfilesSecundarios rowSelected) {
		this.perfilController = perfilController;
		this.rowSelected = rowSelected;
	}

	/**
	 * Whatever showListaErrores does with an empty or null list decides what the popup shows in
	 * that case.
	 */
	public void init(PerfilController perfilController, ArrayList<String> erroresList) {
		this.perfilController = perfilController;
		ListaErroresUtils.showListaErrores(tablaListaErrores, erroresList);
	}

	public void setPerfilController(PerfilController perfilController) {
		this.perfilController = perfilController;
	}

	@FXML
	public void cerrarDialog() {
		// Needs init or setPerfilController first, because perfilController starts null.
		perfilController.hidePopUpListaErrores();
	}

}
