package agro.tasclient.utils;

import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyEvent;

/**
 * Combo autocompletable: las teclas pulsadas seguidas forman un texto y se selecciona el primer
 * elemento que empieza por el (o, si ninguno, que lo contiene). Tras una pausa el texto empieza de
 * nuevo. Solo selecciona elementos existentes del combo.
 *
 * @param <T> Tipo.
 */
public class AutoCompleteComboBoxListener<T> implements EventHandler<KeyEvent> {

	private static final long PAUSA_MS = 1000;

	private final ComboBox<T> comboBox;
	private final StringBuilder texto = new StringBuilder();
	private long ultimaTecla = 0;

	public AutoCompleteComboBoxListener(final ComboBox<T> comboBox) {
		this.comboBox = comboBox;
		comboBox.addEventHandler(KeyEvent.KEY_TYPED, this);
	}

	@Override
	public void handle(KeyEvent event) {
		String caracter = event.getCharacter();
		long ahora = System.currentTimeMillis();
		if (ahora - ultimaTecla > PAUSA_MS) {
			texto.setLength(0);
		}
		ultimaTecla = ahora;
		if (caracter.equals("\b")) {
			if (texto.length() > 0) {
				texto.setLength(texto.length() - 1);
			}
		} else if (!caracter.isEmpty() && !Character.isISOControl(caracter.charAt(0))) {
			texto.append(caracter);
		}
		if (texto.length() == 0) {
			return;
		}
		String buscado = texto.toString().toLowerCase();
		int indice = -1;
		for (int i = 0; i < comboBox.getItems().size() && indice < 0; i++) {
			if (String.valueOf(comboBox.getItems().get(i)).toLowerCase().startsWith(buscado)) {
				indice = i;
			}
		}
		for (int i = 0; i < comboBox.getItems().size() && indice < 0; i++) {
			if (String.valueOf(comboBox.getItems().get(i)).toLowerCase().contains(buscado)) {
				indice = i;
			}
		}
		if (indice >= 0) {
			comboBox.getSelectionModel().select(indice);
			if (comboBox.getSkin() instanceof ComboBoxListViewSkin) {
				((ListView<?>) ((ComboBoxListViewSkin<?>) comboBox.getSkin()).getPopupContent()).scrollTo(indice);
			}
			event.consume();
		}
	}
}
