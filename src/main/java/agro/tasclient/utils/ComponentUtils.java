package agro.tasclient.utils;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilidades para componentes gráficos.
 */
public class ComponentUtils {
	
	/**
	 * Genera un GridPane de etiquetas con contenido personalizado.
	 * 
	 * @param texto         Textos.
	 * @param hojaEstilos   Hoja de estilos.
	 * @param estilos       Estilos.
	 * @param padding       Padding.
	 * 
	 * @return GridPane.
	 */
	public static GridPane generarGrid(String[] texto, String hojaEstilos, String[] estilos, Insets padding) {
		GridPane pane = new GridPane();
		pane.setHgap(10);
		pane.setVgap(10);
		pane.setPadding(padding);
		
		pane.getStylesheets().add(hojaEstilos);
		
		// Añadir etiquetas.
		if (texto != null && texto.length > 0 && estilos != null && estilos.length > 0) {
			// estilos is read at texto's index, so it must be at least as long as texto, or an
			// ArrayIndexOutOfBoundsException is thrown.
			for (int index = 0; index < texto.length; index++) {
				// A row with blank text or blank style is skipped, leaving an empty grid row at
				// that index.
				if (StringUtils.isNotBlank(texto[index]) && StringUtils.isNotBlank(estilos[index])) {
					// Each style entry is split on ", " into several classes, e.g. "a, b" gives
					// "a" and "b".
					pane.add(generarEtiqueta(null, texto[index], estilos[index].split(", "), null, null, null),
							0, index);
				}
			}
		}
		
		return pane;
	}
	
	/**
	 * Genera una etiqueta con contenido personalizado.
	 * 
	 * @param id            ID.
	 * @param texto         Texto.
	 * @param estilos       Estilos.
	 * @param prefHeight    Altura.
	 * @param prefWidth     Anchura.
	 * @param alineacion    Alineación.
	 * 
	 * @return Label.
	 */
	public static Label generarEtiqueta(String id, String texto, String[] estilos, Double prefHeight,
			Double prefWidth, TextAlignment alineacion) {
		Label label = new Label();
		
		if (StringUtils.isNotBlank(id)) {
			label.setId(id);
		}
		
		if (prefHeight != null) {
			label.setPrefHeight(prefHeight);
		}
		
		if (prefWidth != null) {
			label.setPrefWidth(prefWidth);
		}
		
		if (alineacion != null) {
			label.setTextAlignment(alineacion);
		}
		
		// Style classes are added only when the text is not blank; a label without text gets no
		// classes.
		if (StringUtils.isNotBlank(texto)) {
			label.setText(texto);
			
			if (estilos != null && estilos.length > 0) {
				for (int index = 0; index < estilos.length; index++) {
					label.getStyleClass().add(estilos[index]);
				}
			}
		}
		
		return label;
	}
	
}
