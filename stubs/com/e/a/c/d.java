// Stand-in for the IR transmitter library's pattern units (com.e.a), which no registry serves.
package com.e.a.c;

public enum d {
    Cycles,
    MicroSeconds
}
