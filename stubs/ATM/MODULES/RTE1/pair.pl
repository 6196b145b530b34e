% Stand-in RTE folder: the pair's own facts.
pair(1).
