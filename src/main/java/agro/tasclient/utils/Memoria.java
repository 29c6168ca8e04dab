/*
 * Background thread that, each time a 2-second JavaFX pause finishes, runs a garbage collection
 * and prints the used heap in MB with a timestamp, counting tiempo down from 10 until run ends.
 */
package agro.tasclient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.animation.PauseTransition;
import javafx.util.Duration;

public class Memoria extends Thread{
    /**
     * volatile because the pause handler decrements it on the JavaFX application thread while run
     * polls it here.
     */
    volatile int tiempo = 10;

    @Override
    public void run() {

        PauseTransition pause = new PauseTransition(Duration.millis(2000));
        pause.setOnFinished(event -> {
            this.tiempo --;
            System.gc();
            Runtime runtime = Runtime.getRuntime();
            /* Calculamos la cantidad de memoria usada en MB */
            int mb = 1024*1024;
            Date ahora = new Date();
            SimpleDateFormat formateador = new SimpleDateFormat("yyyy/MM/dd HH:mm:s");
            System.out.println("[" + formateador.format(ahora) + "]" + " " + "******* Memoria usada ******* " + (runtime.totalMemory() - runtime.freeMemory()) / mb);

        });
        while (tiempo>0) {
            pause.play();
        }
        System.out.println("Termino el tiempo!");
    }
}
