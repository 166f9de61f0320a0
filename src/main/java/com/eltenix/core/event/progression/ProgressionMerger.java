package com.eltenix.core.event.progression;

import com.eltenix.core.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressionMerger {
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>> current;
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>> incoming;

    public ProgressionMerger(ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>> current, ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>> incoming) {
        this.current = current;
        this.incoming = incoming;
    }

    public ConcurrentHashMap<String, CopyOnWriteArrayList<ProgressionRecord>> merge() {
        // This must run first: an Opened record anywhere in incoming discards every Opened record
        // in current, across all names. Names emptied this way are then treated as new below.
        closeOpenedCurrent();
        Iterator<Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>>> iterator = incoming.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> entry = iterator.next();
            String eventName = entry.getKey();
            CopyOnWriteArrayList<ProgressionRecord> newRecords = entry.getValue();
            CopyOnWriteArrayList<ProgressionRecord> currentRecords = current.get(eventName);

            // Example: current [Closed A, Opened B] with incoming [Closing C] gives [A, B], with B
            // now Closed and carrying C's params.
            if (currentRecords != null) {
                //this event exists in current: merge the record lists
                CopyOnWriteArrayList<ProgressionRecord> m = mergeRecords(eventName, currentRecords, newRecords);
                current.put(eventName, m);
            } else if (newRecords.size() > 0) {
                //we have a new event no matter its state
                ProgressionRecord r = newRecords.get(0);
                // Only the first record decides whether a new name is adopted. Its list is put in
                // by reference.
                if (r.getState() != ProgressionState.Closing) {
                    //if new event is not in Closing state - we add it to current logs
                    current.put(eventName, newRecords);
                } else {
                    Logger.debug("ElteNix", "Progression event '" + eventName + "' could not be finished. There is no active progression event '" + eventName + "'");
                }
            }
        }

        return current;
    }

    /**
     * If any incoming record is in Opened state, removes all Opened records from current.
     */
    private void closeOpenedCurrent() {
        Iterator<Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>>> i = incoming.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> list = i.next();
            for (ProgressionRecord o : list.getValue()) {
                if (o.getState() == ProgressionState.Opened) {
                    // The sweep repeats once for each incoming Opened record. Later passes find
                    // nothing more to remove.
                    Iterator<Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>>> currentIterator = current.entrySet().iterator();

                    while (currentIterator.hasNext()) {
                        Map.Entry<String, CopyOnWriteArrayList<ProgressionRecord>> progression = currentIterator.next();
                        ArrayList<ProgressionRecord> deletedRecords = new ArrayList<ProgressionRecord>();
                        for (ProgressionRecord r : progression.getValue()) {
                            if (r.getState() == ProgressionState.Opened) {
                                deletedRecords.add(r);
                            }
                        }
                        progression.getValue().removeAll(deletedRecords);
                        if (progression.getValue().size() == 0)
                            currentIterator.remove();
                    }
                }
            }
        }
    }

    private CopyOnWriteArrayList<ProgressionRecord> mergeRecords(String eventName, CopyOnWriteArrayList<ProgressionRecord> currentRecords, CopyOnWriteArrayList<ProgressionRecord> newRecords) {
        CopyOnWriteArrayList<ProgressionRecord> result = new CopyOnWriteArrayList<ProgressionRecord>();

        // Current records in Closing state fall through both branches and are not carried into the
        // result.
        for (ProgressionRecord currentRecord : currentRecords) {
            if (currentRecord.getState() == ProgressionState.Closed) {
                //if current event is closed it is a finished rotation. Save it and do nothing
                result.add(currentRecord);
            } else if (currentRecord.getState() == ProgressionState.Opened) {
                //we have current event in Opened state and maybe there is some new event with same name
                ArrayList<ProgressionRecord> handledNewRecords = new ArrayList<ProgressionRecord>();

                // Every new record is consumed by the first current Opened record, whatever its
                // state. A Closed new record is consumed without changing the current one.
                for (ProgressionRecord newRecord : newRecords) {
                    if (newRecord.getState() == ProgressionState.Opened)
                        //new event and current event are in Opened state. current takes over the new event's data
                        currentRecord.copyFrom(newRecord);
                    else if (newRecord.getState() == ProgressionState.Closing) {
                        //new event is in Closing state. current Opened event must be closed
                        currentRecord.close(newRecord);
                        Logger.info("ElteNix", "Progression event '" + eventName + "' is Finished");
                    }
                    handledNewRecords.add(newRecord);
                }
                result.add(currentRecord);

                // This mutates the incoming list, so later Opened records and the loop below see
                // only what is left.
                newRecords.removeAll(handledNewRecords);
            }
        }

        // Leftover Closing records have nothing to close and are dropped with a log line.
        for (ProgressionRecord newRecord : newRecords) {
            if (newRecord.getState() != ProgressionState.Closing) {
                //not in Closing state: keep it
                result.add(newRecord);
            } else {
                Logger.info("ElteNix", "Progression event '" + eventName + "' could not be finished. There is no active progression event '" + eventName + "'");
            }
        }

        return result;
    }

}
