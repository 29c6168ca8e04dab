/*
 * Builds, styles and shows modal undecorated alerts, one with text content and one with a node as
 * content, and returns the button the user pressed.
 */
package agro.tasclient.utils;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.Region;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;

public class AlertUtils {

    public static Optional<ButtonType> generarVentanaEmergente(Alert.AlertType tipo, String titulo, String cabecera, String contenido, Boolean Icono, String propiedadesStage, String hojaEstilos, String claseEstilo) {
        // When the type is null or the title, content or style class is blank, nothing is shown
        // and null is returned rather than an empty Optional, so callers must check for null.
        if (tipo != null && StringUtils.isNotBlank(titulo) && StringUtils.isNotBlank(contenido) && StringUtils.isNotBlank(claseEstilo)) {
            Alert alert = new Alert(tipo);

            // USE_PREF_SIZE as minimum height lets the pane grow to its preferred height instead
            // of shrinking below it.
            alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
            alert.initStyle(StageStyle.UNDECORATED);

            alert.setTitle(titulo);
            alert.setHeaderText(Utils.stringNullCheckWithDefaultValue(cabecera, null));
            alert.setContentText(contenido);

            // The icon is removed unless Icono is exactly true; null counts as false.
            if (Icono == null || !Icono) {
                alert.setGraphic(null);
            }
            // propiedadesStage is inline CSS for the dialog pane, applied only when not blank.
            if (StringUtils.isNotBlank(propiedadesStage)) {
                alert.getDialogPane().setStyle(propiedadesStage);
            }

            DialogPane dialogPane = alert.getDialogPane();
            // hojaEstilos is a stylesheet URL added to the pane, and claseEstilo is the style
            // class its rules can target.
            dialogPane.getStylesheets().add(hojaEstilos);
            dialogPane.getStyleClass().add(claseEstilo);

            // Blocks until the alert is closed; the Optional is empty if it closes without a
            // button.
            return alert.showAndWait();
        } else {
            return null;
        }
    }

    public static Optional<ButtonType> generarVentanaEmergenteContenido(Alert.AlertType tipo, String titulo, String cabecera, Node contenido, Boolean Icono, String propiedadesStage, String hojaEstilos, String claseEstilo) {
        // Same checks as the text version, except the content is a Node that must be non-null.
        if (tipo != null && StringUtils.isNotBlank(titulo) && contenido != null && StringUtils.isNotBlank(claseEstilo)) {
            Alert alert = new Alert(tipo);

            alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
            // Tying the maximum width to the preferred size lets the node's own width set the
            // alert's width.
            alert.getDialogPane().setMaxWidth(Region.USE_PREF_SIZE);

            alert.initStyle(StageStyle.UNDECORATED);

            alert.setTitle(titulo);
            alert.setHeaderText(Utils.stringNullCheckWithDefaultValue(cabecera, null));
            alert.getDialogPane().setContent(contenido);

            if (Icono == null || !Icono) {
                alert.setGraphic(null);
            }
            if (StringUtils.isNotBlank(propiedadesStage)) {
                alert.getDialogPane().setStyle(propiedadesStage);
            }

            DialogPane dialogPane = alert.getDialogPane();
            dialogPane.getStylesheets().add(hojaEstilos);
            dialogPane.getStyleClass().add(claseEstilo);

            return alert.showAndWait();
        } else {
            return null;
        }
    }
}
