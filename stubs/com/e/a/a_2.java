// Stand-in for the IR transmitter library (com.e.a), which no registry serves: it finds the
// phone's IR emitter and sends patterns in microseconds through it.
package com.e.a;

import android.app.Application;
import android.content.Context;
import android.hardware.ConsumerIrManager;

public class a_2 {
    private final Application application;
    private final com.e.a.b.a logger;
    private com.e.a.d.c device;

    public a_2(Application application, com.e.a.b.a logger) {
        this.application = application;
        this.logger = logger;
    }

    public com.e.a.d.c a() {
        ConsumerIrManager irManager = (ConsumerIrManager) application.getSystemService(Context.CONSUMER_IR_SERVICE);
        return new com.e.a.d.c(irManager, logger);
    }

    public void a(com.e.a.d.c device) {
        this.device = device;
    }

    public void a(com.e.a.c.c signal) {
        device.transmit(signal.frequency, signal.pattern);
    }
}
