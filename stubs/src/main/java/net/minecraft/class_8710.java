// Stand-in for Minecraft's CustomPayload (class_8710): a mod's network message with its id.
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id */
    final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) { this.id = id; }

        /** id() */
        public class_2960 id() { return id; }

        /**
         * This prints the bare id, unlike Minecraft's record Id, which prints Id[id=…].
         */
        @Override public String toString() { return id.toString(); }
    }
}
