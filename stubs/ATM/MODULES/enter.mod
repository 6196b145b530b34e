% Stand-in for the ATM system's enter module.
entailed :- has_vehicle(X), uses(X,Y), vehicle(Y).
