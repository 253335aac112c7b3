// Stand-in for the IR transmitter library's device (com.e.a), which no registry serves: the phone's
// IR emitter through ConsumerIrManager; where there is none (as under Robolectric) it writes what
// it would send through the logger.
package com.e.a.d;

import android.hardware.ConsumerIrManager;

public class c {
    private final ConsumerIrManager irManager;
    private final com.e.a.b.a logger;

    public c(ConsumerIrManager irManager, com.e.a.b.a logger) {
        this.irManager = irManager;
        this.logger = logger;
    }

    public void transmit(int frequency, int[] micros) {
        if (irManager != null && irManager.hasIrEmitter()) {
            irManager.transmit(frequency, micros);
            return;
        }
        StringBuilder line = new StringBuilder("transmit ").append(frequency).append(" Hz:");
        for (int i = 0; i < micros.length; i++) {
            line.append(i == 0 ? " " : ",").append(micros[i]);
        }
        logger.log(line.toString());
    }
}
