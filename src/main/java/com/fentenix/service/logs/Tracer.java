/*
 * Base class for tracers. It holds an enable switch, a level mask and a format, and forwards trace
 * calls to the subclass's doTrace. Event traces check only the switch, while formatted string
 * traces also test the level against the mask through Utils.Bit.has.
 */
package com.fentenix.service.logs;

import com.fentenix.apppaysystem.Utils;

import java.util.Map;

@SuppressWarnings("UnusedDeclaration")
public abstract class Tracer {

    private volatile int traceLevel = TraceLevel.ALL;

    private volatile boolean enabled = true;

    private TraceFormat traceFormat = TraceFormat.DEFAULT;

    /**
     * Goes through the setters, so a subclass that overrides them gets these calls before its own
     * fields are initialized.
     */
    public Tracer(int traceLevel, boolean enabled, TraceFormat traceFormat) {
        setTraceLevel(traceLevel);
        setEnabled(enabled);
        setTraceFormat(traceFormat);
    }

    public Tracer() {
        this(TraceLevel.ALL, true, TraceFormat.DEFAULT);
    }

    /**
     * Event traces ignore traceLevel entirely. Only the enabled flag decides whether they reach
     * doTrace.
     */
    public void trace(String eventId, String groupID, Map<String,String> eventData) {
        if (isEnabled()) {
            doTrace(eventId,groupID, eventData);
        }
    }


    public void trace(int level, String formattedTrace) {

        if (isEnabled() && Utils.Bit.has(traceLevel, level)) {
            doTrace(formattedTrace);
        }

    }

    public int getTraceLevel() {
        return traceLevel;
    }

    protected abstract void doTrace(String formattedTrace);

    protected abstract void doTrace(String eventId, String groupID, Map<String,String> eventData);


    /**
     * Set Trace level
     */
    public void setTraceLevel(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set Trace enable
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TraceFormat getTraceFormat() {
        return traceFormat;
    }

    public void setTraceFormat(TraceFormat traceFormat) {
        this.traceFormat = traceFormat;
    }
}
