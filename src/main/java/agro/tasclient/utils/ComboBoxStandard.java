/*
 * A ComboBox whose default skin is the ControlsFX searchable combo-box skin. The skin's child node
 * at index 1 is removed before the skin is returned, so the skin must hold at least two children
 * when it is built.
 */
package agro.tasclient.utils;

import impl.org.controlsfx.skin.SearchableComboBoxSkin;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Skin;

/**
 * Estándar con buscador.
 *
 * @param <T> Tipo.
 */
public class ComboBoxStandard<T> extends ComboBox<T> {
	
	public ComboBoxStandard() {
		super();
	}

	
	public ComboBoxStandard(ObservableList<T> items) {
    	super(items);
    }

	/** {@inheritDoc} */
    @Override
    protected Skin<?> createDefaultSkin() {
    	SearchableComboBoxSkin<T> skin = new SearchableComboBoxSkin<>(this) ;
		skin.getChildren().remove(1);
		return skin;
    }
}
