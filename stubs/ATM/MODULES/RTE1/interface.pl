% Stand-in RTE folder: the interface between the pair's texts and the axioms.
person(X) :- has(X,Y).
