/*
 * Fills a TableView with one row per error message, each row showing an information icon beside
 * the message text. It builds an icon column and a text column, sets their widths and styles, and
 * replaces the table's style classes and stylesheets. A listener restores the two columns whenever
 * a change to the column list is a replacement.
 */
package agro.tasclient.utils;

import agro.tasclient.perfil.model.ListaErrores;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;

public class ListaErroresUtils {
	
	public static void showListaErrores(TableView<ListaErrores> tablaListaErrores, List<String> errores) {				

		TableColumn<ListaErrores, ImageView> imagenError = new TableColumn<>();
		TableColumn<ListaErrores, String> textoError = new TableColumn<>();
		ObservableList<ListaErrores> data = FXCollections.observableArrayList();
		ListaErrores listaErrores = null;
		
		// A null list leaves the table untouched. An empty list still adds and configures both
		// columns, but with no rows.
		if (errores != null) {
			for (String errorUno : errores) {
				// Each row gets its own ImageView, because a JavaFX node can be shown in only one
				// place at a time.
				listaErrores = new ListaErrores(new ImageView("file:resources/images/informacion.PNG"),errorUno,20.0,20.0);
				data.add(listaErrores);
			}
			
			imagenError.setId("imagen");
			imagenError.setMaxWidth(40);
			imagenError.setResizable(false);
			imagenError.setSortable(false);
			// PropertyValueFactory finds the "imagen" property of ListaErrores by reflection, and
			// "textoError" below works the same way.
			imagenError.setCellValueFactory(new PropertyValueFactory<>("imagen"));
			imagenError.setStyle("-fx-pref-height: 0;");
			
			textoError.setId("texto");
			textoError.setCellValueFactory(new PropertyValueFactory<>("textoError"));
			textoError.setSortable(false);
			
			imagenError.setMinWidth(20);
			imagenError.setPrefWidth(20);
			textoError.setMinWidth(120);
			textoError.setResizable(false);
			textoError.setPrefWidth(451);
			textoError.setStyle("-fx-text-alignment: LEFT; -fx-alignment: CENTER-LEFT; -fx-font-weight: bold;");
			// setStyle replaces the whole style, so only this second string takes effect.
			textoError.setStyle("-fx-text-alignment: LEFT; -fx-alignment: CENTER-LEFT; -fx-font-weight: bold; -fx-pref-height: 0;");

			tablaListaErrores.getStyleClass().clear();
			tablaListaErrores.getStylesheets().clear();
			tablaListaErrores.setTableMenuButtonVisible(false);
			tablaListaErrores.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
			// Columns are appended on each call, so calling the method twice on the same table
			// adds a second pair of columns.
			tablaListaErrores.getColumns().add(imagenError);
			tablaListaErrores.getColumns().add(textoError);
			
				
			tablaListaErrores.setItems(data);			
			
			double tableWidth = tablaListaErrores.getWidth();		
			
			// Restaura el orden original de las columnas si se sustituyen
			tablaListaErrores.getColumns().addListener(new ListChangeListener() {
				@Override
				public void onChanged(ListChangeListener.Change change) {
					// Only the first change in the batch is examined.
					change.next();
					if (change.wasReplaced()) {
						// clear and addAll fire removal and addition changes rather than a
						// replacement, so the listener does not trigger itself again.
						tablaListaErrores.getColumns().clear();
						tablaListaErrores.getColumns().addAll(imagenError, textoError);
					}
				}
			});
		}
	}

}
