package agro.tasclient;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import javafx.application.Platform;

/** Starts the JavaFX toolkit once (headless Monocle, set in pom.xml) and runs code on its thread. */
public final class FxTest {

	private static boolean arrancado;

	private FxTest() {
	}

	public static synchronized void arrancar() {
		if (!arrancado) {
			Platform.startup(() -> { });
			Platform.setImplicitExit(false);
			arrancado = true;
		}
	}

	public static <T> T enFx(Callable<T> accion) throws Exception {
		arrancar();
		CompletableFuture<T> futuro = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				futuro.complete(accion.call());
			} catch (Throwable e) {
				futuro.completeExceptionally(e);
			}
		});
		return futuro.get(60, TimeUnit.SECONDS);
	}
}
